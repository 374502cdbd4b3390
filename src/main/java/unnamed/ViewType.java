package unnamed;

/**
 * The kinds of views of a project.
 */
public enum ViewType {
	/** The 3-D view. */
	VIEW3D,
	/** The view from a point of view (a station). */
	POV,
	/** The map, from above. */
	TOP_VIEW,
	/** The browser of the groups. */
	GROUP_BROWSER,
	/** The explorer of the project's files. */
	EXPLORE,
	/** Every view. */
	ALL,
	/** A view of no known kind. */
	UNKNOWN
}
