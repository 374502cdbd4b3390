package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its viewing distance slider changes.
 */
class DistanceSliderListener extends SettingsPushListener {

	DistanceSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
