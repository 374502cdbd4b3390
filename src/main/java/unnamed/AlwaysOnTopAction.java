package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * The pin button of a window: while it is selected the window stays on top of the others.
 */
public class AlwaysOnTopAction implements ActionListener {

	private final Window window;
	private final String command;

	/** The pin action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public AlwaysOnTopAction(Window window, String command) {
		this.window = window;
		this.command = command;
	}

	/** The pin action of {@code window}, also kept on top of {@code owner} (a window it belongs to). */
	public AlwaysOnTopAction(Window window, String command, Window owner) {
		this(window, command);
		if (owner != null && owner != window && owner.isAlwaysOnTop())
			window.setAlwaysOnTop(true);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		if (event.getSource() instanceof AbstractButton button)
			window.setAlwaysOnTop(button.isSelected());
		else
			window.setAlwaysOnTop(!window.isAlwaysOnTop());
	}
}
