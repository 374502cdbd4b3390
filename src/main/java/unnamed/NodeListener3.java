package unnamed;

/**
 * Told when a key was pressed on a node of a page project's tree.
 */
public interface NodeListener3 {

	/** The key event {@code event} happened on its node. */
	void handle(KeyEventData event);
}
