package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset button of a project window: the selected items of the open project are read again and redrawn
 * ({@link MainWindow6#processItems}).
 */
public class ResetAction implements ActionListener {

	private final MainWindow6 window;
	private final String command;

	/** The reset action of {@code window}; it takes the events whose command is {@code command} (empty: all). */
	public ResetAction(MainWindow6 window, String command) {
		this.window = window;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (command.isEmpty() || command.equals(event.getActionCommand()))
			window.processItems(DisplayItem.selectedItems(), false, false);
	}
}
