package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or panel that takes the key events of the application while it is registered (usually while it is
 * shown).
 */
public interface KeyHandler {

	/**
	 * Offers a key event to this handler.
	 *
	 * @param e the key event
	 * @return true when this handler takes the event (it is then not passed on)
	 */
	boolean handleKey(KeyEvent e);

	/** Whether the content of the handler may be edited now (false while it is locked); by default it may. */
	default boolean isEditable() {
		return true;
	}
}
