package unnamed;

/**
 * How a view places its content: where the user puts it, or fitted by the view.
 */
public enum LayoutMode {
	/** The user places the content. */
	MANUAL,
	/** The view fits the content. */
	AUTOMATIC
}
