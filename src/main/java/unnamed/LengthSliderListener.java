package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its label length slider changes.
 */
class LengthSliderListener extends SettingsPushListener {

	LengthSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
