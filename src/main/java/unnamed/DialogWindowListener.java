package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the media browser the way its Escape key does, when its window is closed.
 */
class DialogWindowListener extends WindowAdapter {

	final MediaBrowserDialog dialog;

	DialogWindowListener(MediaBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmAndClose();
	}
}
