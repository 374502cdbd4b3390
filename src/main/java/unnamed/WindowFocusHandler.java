/*
 * A window focus listener that keeps a reference to its owning KeyHandler; both callbacks are
 * empty, so focus changes do nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler implements WindowFocusListener {
	
	final KeyHandler owner;
	WindowFocusHandler(KeyHandler owner) {
		this.owner = owner;
	}
	
	@Override public void windowLostFocus(WindowEvent we) {
	}
	
	@Override public void windowGainedFocus(WindowEvent we) {
	}
	
}
