package unnamed;

/**
 * What changed in a node of a model, as told through its {@link ModelEvents}.
 */
public enum ChangeType {
	/** Children were added, removed or replaced. */
	STRUCTURE_MODIFIED,
	/** The shape must be computed again (its geometry or transform changed). */
	RECALCULATE_SHAPE;
}
