package unnamed;

/**
 * What takes in the options of the open project's files as they are made ({@link ProjectFile2#getOrCreateRenderer()}).
 * The application has none ({@link AppContext2#getItemOptionsRegistry()}): each file keeps its own options.
 */
public interface ItemOptionsRegistry {

	/** Takes in {@code options}. */
	void register(ItemOptions options);
}
