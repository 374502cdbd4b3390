package unnamed;

/** What happened to a project item, as an {@link ItemEvent4} and the event buses of a document tell it. */
public enum EventType {
	/** The item was deleted. */
	ITEM_DELETED,
	/** Data of the item's own kind changed (such as its profile entries). */
	SPECIFIC_DATA_MODIFIED,
	/** The group the item is in, or the item as a group, changed. */
	ITEM_GROUP_MODIFIED,
	/** The name of the item's source locator changed. */
	SRC_LOCATOR_NAME_MODIFIED,
	/** The item was renamed. */
	NAME_MODIFIED,
	/** The comments of the item changed. */
	COMMENTS_MODIFIED,
	/** The hyperlink of the item changed. */
	HYPERLINK_MODIFIED,
	/** The item left the mode it is created in. */
	CREATE_MODE_TERMINATED,
	/** The item's structure (its children or shape) changed. */
	STRUCTURE_MODIFIED,
	/** The item's transform changed. */
	MATRIX_MODIFIED,
	/** The item's look (colour, material, visibility) changed. */
	APPEARANCE_MODIFIED,
	/** An item was added. */
	ITEM_ADDED,
	/** A group of items changed. */
	GROUP_MODIFIED,
	/** A group of items changed in a way that needs no rebuild (such as a date). */
	GROUP_MODIFIED_LIGHT,
	/** The item's shape must be computed again. */
	RECALCULATE_SHAPE,
	/** A mouse button was pressed on the item. */
	EVT_TYPE_MOUSE_PRESSED
}
