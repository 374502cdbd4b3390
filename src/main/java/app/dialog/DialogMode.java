package app.dialog;

import unnamed.AppContext2;

/**
 * How a {@link CoordinateDialog} is used: {@link #FREE} edits a document live (modeless), {@link #IMPORT}
 * and {@link #EXPORT} ask for the settings of an import or an export (modal).
 * <p>
 * It also answers two questions for those dialogs: whether they write debug output (off until set), and
 * whether they are used interactively ("busy" with a user): then their format choices stay editable and they
 * stay registered for key events while shown.
 */
public enum DialogMode {
	/** Modeless; edits the document and applies each change at once. */
	FREE,
	/** Modal; the settings of an import. */
	IMPORT,
	/** Modal; the settings of an export. */
	EXPORT;

	private static volatile boolean debug;

	/** Whether the dialogs write debug output. */
	public static boolean isDebug() {
		return debug;
	}

	/** Turns the debug output of the dialogs on or off. */
	public static void setDebug(boolean debug) {
		DialogMode.debug = debug;
	}

	/** Whether the dialogs are used interactively: the application does not run as a batch. */
	public static boolean isBusy() {
		return !AppContext2.getInstance().isBatch();
	}
}
