package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the timer of the timer's window when the window is closed.
 */
class WindowCloser extends WindowAdapter {

	private final IntervalFrame frame;

	WindowCloser(IntervalFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.controller.stop();
	}
}
