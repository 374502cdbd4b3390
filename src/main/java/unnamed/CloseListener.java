package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Installed on a dialog that takes the application's key events while shown: when the dialog is closed
 * (disposed), it stops taking them, whatever way it was closed.
 */
public class CloseListener extends WindowAdapter {

	private final Window window;

	/** @param window the dialog to watch */
	public CloseListener(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		if (this.window instanceof KeyHandler handler) {
			AppContext2.getWindowManager().unregister(handler);
		}
	}
}
