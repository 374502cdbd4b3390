package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Has the file table of an import dialog read its folders anew each time it is shown again, once the dialog is open
 * (its refresh button turns that off).
 */
public class WindowOpenedListener extends WindowAdapter {

	private final ImportDialog2 dialog;

	public WindowOpenedListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.getModel().setAutoRefresh(true);
	}
}
