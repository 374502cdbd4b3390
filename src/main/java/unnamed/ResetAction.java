package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset button of a project window: the selected items of the open project are read again and redrawn
 * ({@link MainWindow6#processItems}).
 */
public class ResetAction implements ActionListener {

	private final MainWindow6 window;

	/** The reset action of {@code window}; it takes every event, whatever its command ({@code command} is not used). */
	public ResetAction(MainWindow6 window, String command) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		window.processItems(DisplayItem.selectedItems(), false, false);
	}
}
