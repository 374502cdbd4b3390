package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its elevation slider changes.
 */
class HeightSliderListener extends SettingsPushListener {

	HeightSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
