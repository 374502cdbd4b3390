package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button bar of a page of bound properties: one button that runs the page's command ({@link CommandAction}).
 */
public class ActionOwner extends JPanel {

	private static final long serialVersionUID = 1L;

	/** A bar whose button, named {@code command}, runs {@code target}. */
	public ActionOwner(Bindings target, String command) {
		super(new FlowLayout(FlowLayout.RIGHT));
		add(new JButton(new CommandAction(this, command, target)));
	}
}
