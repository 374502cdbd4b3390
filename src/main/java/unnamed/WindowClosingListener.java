package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a window the way its own close does when the user closes it from its frame: {@code windowClosing} runs the
 * window's close.
 */
public class WindowClosingListener extends WindowAdapter {

	private final Runnable close;

	/** Leaves the converter through its exit question ({@link MainWindow5#confirmExit()}). */
	public WindowClosingListener(MainWindow5 window) {
		this(window::confirmExit);
	}

	/** Ends the import of {@code dialog} ({@link ImportDialog2#finish()}). */
	public WindowClosingListener(ImportDialog2 dialog) {
		this(dialog::finish);
	}

	/** Runs {@code close} when the window is closed from its frame. */
	WindowClosingListener(Runnable close) {
		this.close = close;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
