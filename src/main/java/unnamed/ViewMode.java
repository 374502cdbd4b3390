package unnamed;

/**
 * How a view shows an image node.
 */
public enum ViewMode {
	/** The view's own way. */
	DEFAULT
}
