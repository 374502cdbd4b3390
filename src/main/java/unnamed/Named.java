package unnamed;

/**
 * Anything that is shown under a name, such as the media items of a container.
 */
public interface Named {

	/** The name shown for this item. */
	String getName();
}
