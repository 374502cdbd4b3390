package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its ratio slider changes.
 */
class RatioSliderListener extends SettingsPushListener {

	RatioSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
