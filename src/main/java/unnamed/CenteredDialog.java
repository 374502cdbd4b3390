package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that is centred on its anchor component each time it is shown ({@link ShownCenterOnParentListener}).
 */
public class CenteredDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The component the dialog is centred on. */
	final Component anchor;

	/** A dialog over {@code owner}, titled {@code title}, showing {@code content} centred on {@code anchor}. */
	public CenteredDialog(Window owner, Component anchor, String title, Component content) {
		super(owner, title);
		this.anchor = anchor;
		add(content);
		pack();
		addComponentListener(new ShownCenterOnParentListener(this));
	}
}
