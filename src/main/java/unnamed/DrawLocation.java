package unnamed;

/**
 * The views in which a part of a project is drawn; as keys, the observers of an element's state there are told
 * each change of it (see {@link Project#addListener}).
 */
public enum DrawLocation implements Button {
	/** The point-of-view display. */
	DRAWN,
	/** The 3-D view. */
	DRAWN_IN_3D,
	/** The map. */
	DRAWN_IN_MAP
}
