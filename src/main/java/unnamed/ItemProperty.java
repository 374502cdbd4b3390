package unnamed;

/**
 * The properties every scene item has.
 */
public enum ItemProperty implements Item {
	/** The transform that places the item. */
	MATRIX,
	/** The position of the item's centre. */
	CENTER
}
