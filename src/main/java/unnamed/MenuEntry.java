package unnamed;

import javax.swing.JMenuItem;

/**
 * One entry of a context menu, as an {@link ActionProvider} offers it.
 */
public interface MenuEntry {

	/** The entry's label text, by which menus tell entries apart. */
	String getKey();

	/** A new Swing menu item that shows the entry and runs its action when chosen. */
	JMenuItem toMenuItem();
}
