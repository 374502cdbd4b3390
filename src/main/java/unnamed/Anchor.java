package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The component a menu is opened from (see {@link AnchoredMenu}): a click on it does not close the menu. Any
 * component that implements this interface has these methods already.
 */
public interface Anchor {

	/** Whether the anchor is on screen. */
	boolean isShowing();

	/** The bounds of the anchor, in its parent's coordinates. */
	Rectangle getBounds();

	/** The top left corner of the anchor on the screen. */
	Point getLocationOnScreen();
}
