package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that is centred on its anchor component when it is shown ({@link ShownCenterFlagListener}); until then
 * its centring is pending.
 */
public class FlagDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The component the dialog is centred on. */
	final Component anchor;
	/** Whether the dialog still waits to be centred. */
	boolean pendingCenter = true;

	/** A dialog over {@code owner}, titled {@code title}, showing {@code content} centred on {@code anchor}. */
	public FlagDialog(Window owner, Component anchor, String title, Component content) {
		super(owner, title);
		this.anchor = anchor;
		add(content);
		pack();
		addComponentListener(new ShownCenterFlagListener(this));
	}
}
