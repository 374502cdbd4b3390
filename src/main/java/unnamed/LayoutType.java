package unnamed;

/**
 * How the points of a converted cloud are laid out in its cache.
 */
public enum LayoutType {
	/** One slot a point, all nodes in one file. */
	FLAT(1);

	private final int slots;

	LayoutType(int slots) {
		this.slots = slots;
	}

	/** The slots a point takes in a buffer. */
	public int slotCount() {
		return slots;
	}
}
