package unnamed;

/**
 * The kinds of change of a diagram's selection.
 */
public enum SelectionUpdateType {
	/** Other items are selected. */
	SELECTION_CHANGED
}
