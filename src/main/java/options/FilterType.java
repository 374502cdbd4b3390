package options;

/**
 * How the handles of a transform filter the points they are dragged to.
 */
public enum FilterType {
	/** The points are taken as they are. */
	STANDARD
}
