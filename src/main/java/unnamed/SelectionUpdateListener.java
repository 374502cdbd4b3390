package unnamed;

/**
 * Told when the items selected in a diagram change.
 */
public interface SelectionUpdateListener {

	/** The selection changed as {@code update} tells. */
	void onSelectionChanged(DiagramSelectionUpdate update);
}
