package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a password dialog with the window's close button discards what was typed, as Esc does.
 */
class PasswordDialogWindowListener extends WindowAdapter {

	private final PasswordDialog dialog;

	PasswordDialogWindowListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancelAction.actionPerformed(null);
	}
}
