package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The save button of a project window: the selected items of the open project are processed with their settings
 * ({@link MainWindow6#beginProcessing}).
 */
public class SaveAction implements ActionListener {

	private final MainWindow6 window;
	private final String command;

	/** The save action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public SaveAction(MainWindow6 window, String command) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (command.isEmpty() || command.equals(event.getActionCommand()))
			window.beginProcessing(DisplayItem.selectedItems());
	}
}
