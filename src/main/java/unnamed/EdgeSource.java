package unnamed;

/**
 * Something a path search takes edges from: the surface of an item, either as a target/free region or as a region
 * to keep out of ({@link ClConstants}).
 */
public interface EdgeSource {
	/** How the source takes part: {@link ClConstants#NONE} or {@link ClConstants#EXCLUDE}. */
	int getMode();

	/** Whether the world point lies in the source's region. */
	boolean contains(double x, double y, double z);
}
