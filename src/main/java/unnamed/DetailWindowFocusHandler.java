package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * A window focus listener that handles focus changes for the detail editor dialog.
 * It updates the application's window tracker when the detail window
 * gains or loses focus.
 */
class DetailWindowFocusHandler implements WindowFocusListener {

	/**
	 * The detail editor dialog that owns this handler.
	 */
	final PartEditorFrame owner;

	/**
	 * The application controller.
	 */
	private final Project4 app;

	/**
	 * Constructs a new DetailWindowFocusHandler.
	 *
	 * @param owner the detail editor dialog
	 * @param ctrl the application controller
	 */
	DetailWindowFocusHandler(PartEditorFrame owner, Project4 ctrl) {
		this.owner = owner;
		this.app = ctrl;
	}

	/**
	 * Called when the detail window loses focus.
	 * Marks this detail window as inactive in the window tracker.
	 *
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowLostFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().deactivate(this.owner);
	}

	/**
	 * Called when the detail window gains focus.
	 * Marks this detail window as active in the window tracker.
	 *
	 * @param paramWindowEvent the window event
	 */
	@Override
	public void windowGainedFocus(WindowEvent paramWindowEvent) {
		this.app.getWindowTracker().activate(this.owner);
	}
}
