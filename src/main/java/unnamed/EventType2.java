package unnamed;

/**
 * The kinds of events that the items of a view take ({@link ItemEvent2}, the buttons of an overlay). Each kind is a
 * bit, so that a set of kinds is one mask ({@link #combine}).
 */
public enum EventType2 {
	/** A mouse button was pressed on the item. */
	EVT_TYPE_MOUSE_PRESSED,
	/** A mouse button was released on the item. */
	EVT_TYPE_MOUSE_RELEASED,
	/** The image of a view was made. */
	EVT_TYPE_IMAGE_OK,
	/** A command of a view finished. */
	EVT_TYPE_FINISHED,
	/** The history of the commands of a view changed. */
	EVT_TYPE_HISTORY_CHANGE;

	/** The bit of this kind. */
	public int mask() {
		return 1 << ordinal();
	}

	/** The mask of this kind and the {@code others}. */
	public int combine(EventType2[] others) {
		int mask = mask();
		for (EventType2 other : others)
			mask |= other.mask();
		return mask;
	}

	/** Whether this kind is in {@code mask}. */
	public boolean matches(int mask) {
		return (mask & mask()) != 0;
	}
}
