package unnamed;

/**
 * How an item of a 3-D view stands towards the user's selection; its look ({@link AppearanceManager}) follows it.
 */
public enum SelectionState {
	/** Neither selected nor under the pointer. */
	UNSELECTED,
	/** Selected. */
	SELECTED,
	/** Under the pointer. */
	HOVERED,
	/** A selected vertex of an item being edited. */
	SELECTED_VERTEX
}
