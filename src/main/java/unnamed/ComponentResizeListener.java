package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

/**
 * Installed on a {@link BaseDialog2} or an {@link InputDialog}: each time the dialog is shown its option pane
 * starts without an answer, so that choosing the same option as last time ends the dialog again.
 */
public class ComponentResizeListener extends ComponentAdapter {

	private final BaseDialog2 dialog;
	private final InputDialog inputDialog;

	/** @param dialog the dialog to watch */
	public ComponentResizeListener(BaseDialog2 dialog) {
		this.dialog = dialog;
		this.inputDialog = null;
	}

	/** @param dialog the dialog to watch */
	public ComponentResizeListener(InputDialog dialog) {
		this.dialog = null;
		this.inputDialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		JOptionPane pane = dialog != null ? dialog.getOptionPane() : inputDialog.getOptionPane();
		pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	}
}
