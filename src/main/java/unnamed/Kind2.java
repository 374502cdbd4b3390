package unnamed;

/**
 * The parts of an item drawn in a state of their own, whose colour is worked out apart.
 */
public enum Kind2 {
	/** A handle (vertex) of a selected item. */
	SELECTED_VERTEX
}
