package unnamed;

/**
 * What of a field a filter text is matched against.
 */
public enum FilterTarget {
	/** The text the field shows. */
	TEXT,
	/** The field's name (the column key itself). */
	NAME
}
