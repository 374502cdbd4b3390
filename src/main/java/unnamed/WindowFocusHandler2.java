package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Gives a booking window the key events of the application while it has the focus.
 */
public class WindowFocusHandler2 implements WindowFocusListener {

	private final BookingFrame frame;

	public WindowFocusHandler2(BookingFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		AppContext2.getWindowManager().register(frame);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		AppContext2.getWindowManager().unregister(frame);
	}
}
