package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its "display IDs" check box changes.
 */
class CheckBoxAListener extends SettingsPushListener {

	CheckBoxAListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
