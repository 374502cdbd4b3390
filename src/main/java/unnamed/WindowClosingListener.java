package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a window the way its own close does when the user closes it from its frame.
 */
public class WindowClosingListener extends WindowAdapter {

	private final Runnable close;

	/** Leaves the converter through its exit question ({@link MainWindow5#confirmExit()}). */
	public WindowClosingListener(MainWindow5 window) {
		this.close = window::confirmExit;
	}

	/** Ends the import of {@code dialog} ({@link ImportDialog2#finish()}). */
	public WindowClosingListener(ImportDialog2 dialog) {
		this.close = dialog::finish;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
