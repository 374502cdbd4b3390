package unnamed;

/**
 * Told of the changes of project items ({@link ItemEvent4}).
 */
public interface ItemEventListener {

	/** An item was changed, added or deleted. */
	void onItemEvent(ItemEvent4 event);
}
