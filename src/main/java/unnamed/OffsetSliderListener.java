package unnamed;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its position slider changes.
 */
class OffsetSliderListener extends SettingsPushListener {

	OffsetSliderListener(SettingsDialog2 dialog) {
		super(dialog);
	}
}
