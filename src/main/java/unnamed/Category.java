package unnamed;

/**
 * The category of a {@link Finding}: how serious it is. A result dialog lists the findings grouped by category, in
 * this order.
 */
public enum Category {
	ERROR,
	WARNING,
	INFO;
}
