package unnamed;

/**
 * How a condition group is joined to the one before it.
 */
public enum LogicalOperator {
	/** Either group may hold. */
	L_OR
}
