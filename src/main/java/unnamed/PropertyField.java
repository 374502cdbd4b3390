package unnamed;

/**
 * The text facts of an item, shown in fields of its settings panel.
 */
public enum PropertyField implements Button {
	/** The name of the item. */
	NAME,
	/** Who made the item. */
	CREATOR,
	/** When the item was made. */
	DATE_CREATED
}
