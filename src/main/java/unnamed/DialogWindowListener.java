package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a dialog the way its Escape key does, when its window is closed: the media browser, or the tree table
 * dialog (which then writes out its items).
 */
class DialogWindowListener extends WindowAdapter {

	final Runnable close;

	DialogWindowListener(MediaBrowserDialog dialog) {
		this.close = dialog::confirmAndClose;
	}

	DialogWindowListener(TreeTableDialog dialog) {
		this.close = dialog::exportJson;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
