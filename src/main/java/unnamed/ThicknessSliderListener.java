package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its thickness slider changes.
 */
class ThicknessSliderListener extends SettingsPushListener {

	ThicknessSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
