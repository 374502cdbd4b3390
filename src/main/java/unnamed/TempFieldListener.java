package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * When the text of the temp folder field of {@link MainWindow5} changes, checks the temporary folder and its free space again ({@link MainWindow5#updateControls()}).
 */
class TempFieldListener implements DocumentListener {

	private final MainWindow5 window;

	TempFieldListener(MainWindow5 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		window.updateControls();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		window.updateControls();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		window.updateControls();
	}
}
