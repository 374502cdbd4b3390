package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * When the text of the output folder field of {@link MainWindow5} changes, checks the output folder and its free space again ({@link MainWindow5#validateOutput()}).
 */
class OutputFieldListener implements DocumentListener {

	private final MainWindow5 window;

	OutputFieldListener(MainWindow5 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		window.validateOutput();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		window.validateOutput();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		window.validateOutput();
	}
}
