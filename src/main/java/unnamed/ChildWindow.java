package unnamed;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * A window of the application that is centred on the application's parent window and laid out anew each time it
 * is shown ({@link ShownCenterListener}).
 */
public class ChildWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	/** A window titled {@code title} showing {@code content}. */
	public ChildWindow(String title, Component content) {
		super(AppContext3.current().getParentWindow(), title);
		add(content);
		layoutContent();
		addComponentListener(new ShownCenterListener(this));
	}

	/** Sizes the window to its content. */
	public void layoutContent() {
		pack();
	}
}
