package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the licence dialog the way its close button does ({@link LicenseDialog#closeDialog()}) when the user
 * closes its window.
 */
public class WindowCloseListener2 extends WindowAdapter {

	private final LicenseDialog dialog;

	public WindowCloseListener2(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
