package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * A button of the tool bar of the main window ({@link MainWindow4}): it takes the events whose command is its
 * command (empty: all) and does its job; when the job fails, the error is logged and shown over its parent.
 */
public abstract class ToolbarAction implements ActionListener {

	protected final MainWindow4 window;
	protected final Component parent;
	private final String command;

	/** The action of {@code window}'s button with the command {@code command}; messages go over {@code parent}. */
	protected ToolbarAction(MainWindow4 window, String command, Component parent) {
		this.window = window;
		this.command = command;
		this.parent = parent != null ? parent : window;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!command.isEmpty() && !command.equals(event.getActionCommand()))
			return;
		try {
			run();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			JOptionPane.showMessageDialog(parent, Log.toMessage(e), window.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Does the job of the button. */
	protected abstract void run() throws Exception;
}
