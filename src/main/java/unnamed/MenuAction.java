package unnamed;

/**
 * The sections of the context menu of elements (see {@link ContextMenu}): hide them, show them, show only them, or
 * find them in a view.
 */
public enum MenuAction {
	HIDE("menu.hide", "hide"), SHOW("menu.show", "show"), ISOLATE("menu.isolate", "isolate"),
	LOCATE("menu.locate", "locate"), UNKNOWN("", "");

	private final String labelKey;
	private final String iconKey;

	MenuAction(String labelKey, String iconKey) {
		this.labelKey = labelKey;
		this.iconKey = iconKey;
	}

	/** The text of the section. */
	public Messages getLabelKey() {
		return new Messages(labelKey);
	}

	/** The name of the icon of the section (see {@link IconLoader}). */
	public String getIconKey() {
		return iconKey;
	}
}
