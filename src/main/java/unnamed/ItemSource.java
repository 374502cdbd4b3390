package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A source of item events, such as a view or a window: its listeners are told what happens to its items, and when
 * the mouse is pressed in it. A capture records its picture.
 */
public interface ItemSource {

	/** Adds a listener of the source's events. */
	void addListener(ItemListener listener);

	/** The name the source is offered under. */
	String getName();

	/** The key the source is found under: its name. */
	default String getKey() {
		return getName();
	}

	/** Whether the source is on the screen. */
	boolean isShowing();

	/** The camera of the 3-D view the source shows, or null when it shows none (as a window does). */
	default ViewCamera getCamera() {
		return null;
	}

	/** A picture of the source as it is now. */
	BufferedImage capture();

	/**
	 * The mouse moved to ({@code x}, {@code y}) on the screen, away from the items of a view: the popups open (such
	 * as the tooltips of items, see {@link PopupShower}) that the point is not in are closed.
	 */
	static void updateCursor(float x, float y) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		for (MenuElement element : manager.getSelectedPath()) {
			Component popup = element.getComponent();
			if (popup instanceof JPopupMenu && popup.isShowing()
					&& !new Rectangle(popup.getLocationOnScreen(), popup.getSize()).contains(x, y)) {
				manager.clearSelectedPath();
				return;
			}
		}
	}

	/**
	 * The obfuscator's control-flow flags read by the geometry code: none are set (null), under which it does its
	 * whole job.
	 */
	static String[] getFlags() {
		return null;
	}
}
