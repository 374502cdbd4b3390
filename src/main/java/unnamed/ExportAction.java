package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export button of a project window: exports the items of the project's content ({@link MainWindow6#exportItems}).
 */
public class ExportAction implements ActionListener {

	private final MainWindow6 window;
	private final String command;

	/**
	 * The export action of {@code window} (the content of {@code copier} is the project's that the window exports);
	 * it takes the events whose command is {@code command} (empty: all).
	 */
	public ExportAction(MainWindow6 window, String command, NodeCopier copier) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (command.isEmpty() || command.equals(event.getActionCommand()))
			window.exportItems();
	}
}
