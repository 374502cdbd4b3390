package unnamed;

/**
 * How a change of an item's settings is passed on to the items under it.
 */
public enum PropagationKind implements Button {
	/** Whether the items under it take the same settings. */
	PROPAGATE
}
