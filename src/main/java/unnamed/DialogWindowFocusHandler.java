package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * A {@link WindowFocusListener} that updates the application's
 * window tracker when an {@link EntryListFrame}
 * gains or loses focus.
 */
class DialogWindowFocusHandler implements WindowFocusListener {

	/** The entry list frame that this handler is attached to. */
	final EntryListFrame owner;

	/** The application controller that holds the window tracker. */
	private final Project4 app;

	/**
	 * Constructs a new window focus handler for the specified owner and project.
	 *
	 * @param owner the entry list frame
	 * @param ctrl  the project controller
	 */
	DialogWindowFocusHandler(EntryListFrame owner, Project4 ctrl) {
		this.owner = owner;
		this.app = ctrl;
	}

	/**
	 * When the window loses focus, marks the owner as inactive in the
	 * window tracker.
	 *
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowLostFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().deactivate(this.owner);
	}

	/**
	 * When the window gains focus, marks the owner as active in the
	 * window tracker.
	 *
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowGainedFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().activate(this.owner);
	}

}
