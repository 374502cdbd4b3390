package unnamed;

/**
 * The roles an item's parts are coloured by.
 */
public enum ColorRole {
	/** A selected item. */
	SELECTED,
	/** A handle (vertex) of a selected item. */
	SELECTED_VERTEX,
	/** An item that is not selected. */
	UNSELECTED
}
