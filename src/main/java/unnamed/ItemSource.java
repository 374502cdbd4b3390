package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A source of item events, such as a view: its listeners are told what happens to its items, and when the
 * mouse is pressed in it.
 */
public interface ItemSource {

	/** Adds a listener of the source's events. */
	void addListener(ItemListener listener);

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
	 * The control-flow flags read by the geometry code: none are set (null), under which it does its
	 * whole job.
	 */
	static String[] getFlags() {
		return null;
	}
}
