package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the recording of a capture dialog when the dialog is closed.
 */
class CaptureDialogWindowListener extends WindowAdapter {

	private final CaptureDialog dialog;

	CaptureDialogWindowListener(CaptureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dialog.reset();
	}
}
