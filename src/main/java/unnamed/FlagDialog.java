package unnamed;

import java.awt.Component;
import java.awt.Window;

/**
 * A {@link CenteredDialog} that also keeps whether its centring is still pending: {@link ShownCenterFlagListener}
 * clears the flag once the dialog is shown.
 */
public class FlagDialog extends CenteredDialog {

	private static final long serialVersionUID = 1L;

	/** Whether the dialog still waits to be centred. */
	boolean pendingCenter = true;

	/** A dialog over {@code owner}, titled {@code title}, showing {@code content} centred on {@code anchor}. */
	public FlagDialog(Window owner, Component anchor, String title, Component content) {
		super(owner, anchor, title, content);
		addComponentListener(new ShownCenterFlagListener(this));
	}
}
