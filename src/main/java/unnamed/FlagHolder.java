package unnamed;

/**
 * Whether the colour options of {@link SettingsDialog2} edit the alternative colours while they are shown; null
 * while that follows the colour mode of the active document.
 */
class FlagHolder {

	Boolean value;

	FlagHolder(SettingsDialog2 dialog) {
	}
}
