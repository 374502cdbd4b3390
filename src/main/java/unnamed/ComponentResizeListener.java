package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

/**
 * Installed on a {@link BaseDialog2}: each time the dialog is shown its option pane starts without an answer,
 * so that choosing the same option as last time ends the dialog again.
 */
public class ComponentResizeListener extends ComponentAdapter {

	private final BaseDialog2 dialog;

	/** @param dialog the dialog to watch */
	public ComponentResizeListener(BaseDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.getOptionPane().setValue(JOptionPane.UNINITIALIZED_VALUE);
	}
}
