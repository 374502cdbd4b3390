package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * When the text of the input folder field of {@link MainWindow5} changes, reads the input folder again ({@link MainWindow5#loadInputFolder()}).
 */
class InputFieldListener implements DocumentListener {

	private final MainWindow5 window;

	InputFieldListener(MainWindow5 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		window.loadInputFolder();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		window.loadInputFolder();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		window.loadInputFolder();
	}
}
