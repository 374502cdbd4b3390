package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel around one component that does nothing when it is shown ({@link ShownNoOpListener}).
 */
public class NoOpHost extends JPanel {

	private static final long serialVersionUID = 1L;

	/** A panel holding {@code content}. */
	public NoOpHost(Component content) {
		super(new BorderLayout());
		add(content);
		addComponentListener(new ShownNoOpListener(this));
	}
}
