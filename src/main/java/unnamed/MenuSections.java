package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Makes the sections of context menus.
 */
public final class MenuSections {

	private MenuSections() {
	}

	/** A new, empty section shown as a submenu. */
	public static MenuSection create(Messages label, String icon) {
		return new ExpandableSection(label, icon);
	}

	/** Adds {@code items} to {@code list}. */
	public static void addItems(List<MenuEntry> list, Collection<MenuEntry> items) {
		list.addAll(items);
	}
}
