package unnamed;

/**
 * The current entry changed: {@link #entry} is the new one, or null when there is none.
 */
public class ItemEvent3 {

	/** The current entry, or null. */
	public final FileEntry2 entry;

	public ItemEvent3(FileEntry2 entry) {
		this.entry = entry;
	}
}
