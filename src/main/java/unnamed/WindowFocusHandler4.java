package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * A window focus listener that propagates focus events to the application controller.
 * When the window gains focus, it is marked as active in the window tracker;
 * when it loses focus, it is marked as inactive.
 */
class WindowFocusHandler4 implements WindowFocusListener {

	/**
	 * The object that owns this handler (the window being monitored).
	 */
	final RouteEditor owner;

	/**
	 * The controller for this project, used to forward focus events.
	 */
	private final Project4 app;

	/**
	 * Creates a new window focus handler.
	 * @param owner the editor dialog that this handler monitors
	 * @param ctrl the application controller
	 */
	WindowFocusHandler4(RouteEditor owner, Project4 ctrl) {
		this.owner = owner;
		this.app = ctrl;
	}

	/**
	 * Called when the window loses focus. Marks the window as inactive in the window tracker.
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowLostFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().deactivate(this.owner);
	}

	/**
	 * Called when the window gains focus. Marks the window as active in the window tracker.
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowGainedFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().activate(this.owner);
	}
}
