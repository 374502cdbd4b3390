package unnamed;

/**
 * A part that shows the current entry and is brought up to date when it changes.
 */
public interface Refreshable {

	/** Shows the entry of {@code event} (none when its entry is null). */
	void update(ItemEvent3 event);
}
