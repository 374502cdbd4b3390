package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * A host of items ({@link ItemHost}) that can show one of them in a popup menu. The menu open now is kept in
 * {@link #menu}; an {@link OwnerMenu} clears it when it closes.
 */
public abstract class CachePanel extends ItemHost {

	/** The popup menu open now, or null. */
	JPopupMenu menu;

	private static CachePanel current;

	/** A host that becomes the host of the program's notices (see {@link #f()}). */
	protected CachePanel() {
		setCurrent(this);
	}

	private static synchronized void setCurrent(CachePanel host) {
		current = host;
	}

	/** The host of the program's notices: the host made last (such as the notifier), else a plain one made now. */
	public static synchronized CachePanel f() {
		if (current == null)
			current = new CachePanel() {
			};
		return current;
	}

	/** Adds a notice of {@code text} (an item titled so, of no known progress); returns it. */
	public CacheItem b(String text) {
		CacheItem item = create(text, text, null);
		add(item);
		return item;
	}

	/**
	 * Shows the notices in a popup at the top right of the main frame, scrolled to {@code item}; nothing is shown
	 * while no main frame is.
	 */
	public void d(CacheItem item) {
		JFrame frame = AppContext2.getInstance().getFrame();
		if (frame == null || !frame.isShowing())
			return;
		JPopupMenu popup = new JPopupMenu();
		popup.add(getPanel());
		menu = popup;
		Container content = frame.getContentPane();
		popup.show(content, Math.max(0, content.getWidth() - popup.getPreferredSize().width), 0);
		Component card = cards.get(item);
		if (card != null)
			getPanel().scrollRectToVisible(card.getBounds());
	}

	/** Whether the notices are shown now (see {@link #d}). */
	public boolean isVisible() {
		return menu != null && menu.isVisible();
	}

	/** Places the notices shown at the top right of {@code bounds} (on the screen), as {@link #d} shows them. */
	public void reposition(Rectangle bounds) {
		if (menu != null && bounds != null)
			menu.setLocation(bounds.x + Math.max(0, bounds.width - menu.getWidth()), bounds.y);
	}
}
