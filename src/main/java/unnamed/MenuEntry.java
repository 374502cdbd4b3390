package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * One entry of a context menu, as an {@link ActionProvider} offers it.
 */
public interface MenuEntry {

	/** The entry's label text, by which menus tell entries apart. */
	String getKey();

	/** A new Swing menu item that shows the entry and runs its action when chosen. */
	JMenuItem toMenuItem();

	/** Adds what shows the entry to {@code menu}: its menu item. */
	default void addTo(JComponent menu) {
		menu.add(toMenuItem());
	}

	/** The entry shown greyed out ({@code disabled}, it cannot be chosen) or so that it can be chosen. */
	default MenuEntry create(boolean disabled) {
		MenuEntry entry = this;
		return new MenuEntry() {

			@Override
			public String getKey() {
				return entry.getKey();
			}

			@Override
			public JMenuItem toMenuItem() {
				JMenuItem item = entry.toMenuItem();
				item.setEnabled(!disabled);
				return item;
			}
		};
	}
}
