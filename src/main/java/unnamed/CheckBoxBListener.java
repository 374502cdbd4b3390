package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its "display locations" check box changes.
 */
class CheckBoxBListener extends SettingsPushListener {

	CheckBoxBListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
