package unnamed;

/**
 * The views in which a part of a project is drawn.
 */
public enum DrawLocation {
	/** The 3-D view. */
	DRAWN_IN_3D,
	/** The map. */
	DRAWN_IN_MAP
}
