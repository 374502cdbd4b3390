package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * The pin button of the import window: while it is selected the window stays on top of the others (and later
 * windows open so too).
 */
public class ActionHandler implements ActionListener {

	private final MainWindow owner;
	private final String command;

	/** The handler of the pin button of {@code owner}; it takes the events whose command is {@code command} (empty: all). */
	public ActionHandler(MainWindow owner, String command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		MainWindow.alwaysOnTop = ((AbstractButton) event.getSource()).isSelected();
		if (owner.frame != null)
			owner.frame.setAlwaysOnTop(MainWindow.alwaysOnTop);
	}
}
