package unnamed;

/**
 * Told of the events of a source of items ({@link ItemSource}).
 */
@FunctionalInterface
public interface ItemListener {

	/** Something happened to an item of the source. */
	void itemChanged(ItemEvent4 event);
}
