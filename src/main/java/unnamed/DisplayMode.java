package unnamed;

/**
 * Which local areas of the project's sites the views show; the index is the place of the mode's choice among the
 * area display options of {@link SettingsDialog2} (0: none of them).
 */
public enum DisplayMode {
	/** The views' own display. */
	DEFAULT,
	/** The areas of the sites attached to the project. */
	DISPLAY_ATTACHED_SITES,
	/** The areas of all connected instances. */
	DISPLAY_CONNECTED_INSTANCES,
	/** The local areas of the project's site nearest to the viewpoint. */
	DISPLAY_NEAREST_SITE_LOCAL_AREAS,
	/** The local areas of all the project's sites. */
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS;

	/** The place of the mode among the area display options (0 for {@link #DEFAULT}). */
	public int getIndex() {
		return ordinal();
	}
}
