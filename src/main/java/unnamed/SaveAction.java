package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The save button of a project window: the selected items of the open project are processed with their settings
 * ({@link MainWindow6#beginProcessing}).
 */
public class SaveAction implements ActionListener {

	private final MainWindow6 window;

	/** The save action of {@code window}; it takes every event, whatever its command ({@code command} is not used). */
	public SaveAction(MainWindow6 window, String command) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		window.beginProcessing(DisplayItem.selectedItems());
	}
}
