package unnamed;

/**
 * Closes a dialog the way its Escape key does, when its window is closed: the media browser, or the tree table
 * dialog (which then writes out its items).
 */
class DialogWindowListener extends WindowClosingListener {

	DialogWindowListener(MediaBrowserDialog dialog) {
		super(dialog::confirmAndClose);
	}

	DialogWindowListener(TreeTableDialog dialog) {
		super(dialog::exportJson);
	}
}
