package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Installed on a {@link BaseDialog2}: closing the window answers its option pane with no option (so the
 * dialog ends unconfirmed, as after a cancel), and when the window opens the pane's default option takes the
 * focus.
 */
public class WindowCloseListener extends WindowAdapter {

	private final BaseDialog2 dialog;

	/** @param dialog the dialog to watch */
	public WindowCloseListener(BaseDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.getOptionPane().selectInitialValue();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.getOptionPane().setValue(null);
	}
}
