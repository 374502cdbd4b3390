package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Shows popup menus at a point of the component they were asked for on.
 */
public final class PopupShower {

	private PopupShower() {
	}

	/**
	 * Shows {@code menu} at (x, y) of {@code invoker}. An empty menu, or one for a component that is not on screen,
	 * is not shown.
	 *
	 * @return whether the menu was shown
	 */
	public static boolean show(JPopupMenu menu, Component invoker, int x, int y) {
		if (menu == null || menu.getComponentCount() == 0)
			return false;
		if (invoker == null || !invoker.isShowing()) {
			Log.logger.debug("popup not shown: its component is not on screen");
			return false;
		}
		menu.show(invoker, x, y);
		return true;
	}
}
