package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its spacing slider changes.
 */
class SpacingSliderListener extends SettingsPushListener {

	SpacingSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
