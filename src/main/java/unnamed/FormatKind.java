package unnamed;

/**
 * Where the coordinates of an {@link ImportFormat} come from.
 */
public enum FormatKind {
	/** World coordinates, as they are. */
	WORLD,
	/** The local coordinates of a project. */
	PROJECT,
	/** A format the user defines in the coordinate dialog. */
	USER_DEFINED
}
