package unnamed;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Installed on an {@link InputDialog2}: when the input window is closed, however it was closed, the focus goes
 * back to the component whose value it edited (when its owner is one).
 */
public class DialogCloseListener2 extends WindowAdapter {

	private final InputDialog2 dialog;

	/** @param dialog the input window to watch */
	public DialogCloseListener2(InputDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		if (dialog.getOwnerObject() instanceof Component owner) {
			owner.requestFocusInWindow();
		}
	}
}
