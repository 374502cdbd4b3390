package unnamed;

/**
 * What a file dialog is asked to choose: one file to open, several files to open, or one file to save.
 */
public enum DialogMode {
	OPEN_ONE,
	OPEN_MULTIPLE,
	SAVE_ONE;
}
