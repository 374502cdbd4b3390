package unnamed;

import java.util.List;

/**
 * Adds the entries that select elements to context menus.
 */
public final class MenuHelper {

	private MenuHelper() {
	}

	/**
	 * Adds the entry that selects several elements, by {@code select}.
	 *
	 * @param disabled shows it greyed out
	 * @return whether an entry was added
	 */
	public static boolean addSelectionEntries(boolean disabled, List<MenuEntry> entries, Runnable select) {
		entries.add(new ActionMenuItem(new Messages("menu.select"), disabled, "", select));
		return true;
	}

	/**
	 * Adds the entry that selects {@code element} (see {@link AppContext2#select(Project)}).
	 *
	 * @param disabled shows it greyed out
	 * @return whether an entry was added
	 */
	public static boolean addSingleSelectionEntries(Project element, boolean disabled, List<MenuEntry> entries) {
		entries.add(new ActionMenuItem(new Messages("menu.select"), disabled, "",
				() -> AppContext2.getInstance().select(element)));
		return true;
	}

	/**
	 * Adds the entry that selects {@code binding}: it is pinned alone in its tab (see
	 * {@link AppContext2#open}).
	 *
	 * @param disabled shows it greyed out
	 * @return whether an entry was added
	 */
	public static boolean populate(BindingKey binding, boolean disabled, List<MenuEntry> entries) {
		entries.add(new ActionMenuItem(new Messages("menu.select"), disabled, "",
				() -> binding.getApp().open(binding, null, true, OpenMode.DEFAULT)));
		return true;
	}
}
