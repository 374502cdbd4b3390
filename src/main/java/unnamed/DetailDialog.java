package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * A dialog that shows the details of one element of a project and offers actions on it: a button each, and a
 * default action run by the Enter key. After an action the details are shown again.
 */
public class DetailDialog extends JDialog {

	private final Project item;
	private final JLabel summary = new JLabel();
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/** A dialog over {@code owner} (may be null) with the details of {@code item}. */
	public DetailDialog(Window owner, Project item) {
		super(owner, item.getName() != null ? item.getName() : item.getLabel());
		this.item = item;
		summary.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(summary, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		refresh();
	}

	/** Shows the details of the element as they are now. */
	public void refresh() {
		summary.setText(item.getSummary());
		pack();
	}

	/**
	 * Adds a button named {@code name} that runs {@code action} on the element.
	 *
	 * @return the button
	 */
	public JButton addAction(String name, Consumer<Project> action) {
		JButton button = new JButton(name);
		// a button tells its listeners the last added first: the action runs, then the details are shown again
		button.addActionListener(e -> refresh());
		button.addActionListener(new ItemConsumerListener(this, action, item));
		buttons.add(button);
		pack();
		return button;
	}

	/** Lets the Enter key run {@code action} on the element (the details are then shown again). */
	public void setDefaultAction(Consumer<Project> action) {
		ItemConsumerActionListener run = new ItemConsumerActionListener(this, action, item);
		getRootPane().registerKeyboardAction(e -> {
			run.actionPerformed(e);
			refresh();
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
