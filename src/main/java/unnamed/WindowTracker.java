package unnamed;

import java.awt.Window;

/**
 * Keeps which of a project's tool windows has the focus: each window's focus listener marks it active when it
 * gains the focus and inactive when it loses it.
 */
public class WindowTracker {

	private Window active;

	/** Marks {@code window} as the one with the focus. */
	public synchronized void activate(Window window) {
		active = window;
	}

	/** Marks {@code window} as without the focus; another window already marked active stays so. */
	public synchronized void deactivate(Window window) {
		if (active == window)
			active = null;
	}
}
