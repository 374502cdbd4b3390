package unnamed;

/**
 * What is selected within an item.
 */
public enum SelectionType {
	/** Nothing within the item. */
	NONE,
	/** One of its handles. */
	HANDLE,
	/** One of its edges. */
	EDGE
}
