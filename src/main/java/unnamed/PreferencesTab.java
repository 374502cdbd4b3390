package unnamed;

import javax.swing.ImageIcon;

/**
 * The tabs of the preferences dialog, in their order: each with its title (a message key) and its icon.
 */
public enum PreferencesTab {
	GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

	/** The title of the tab, from the message key {@code PreferencesTab.<name>}. */
	public String getTitle() {
		return Localizer.get("PreferencesTab." + name());
	}

	/** The name of the tab's icon. */
	public String getIconName() {
		return name().toLowerCase();
	}

	/** The tab's icon, 24 pixels high. */
	public ImageIcon getIcon() {
		return IconLoader.load("", getIconName(), 24);
	}

	/** The tab at {@code index}, or null when there is none. */
	public static PreferencesTab fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
