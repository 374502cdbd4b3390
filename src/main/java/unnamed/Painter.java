package unnamed;

/**
 * The drawing flags of the 3-D views: one int per flag in force while a view paints (none is set yet). The looks
 * of items ({@link AppearanceManager}) are built with the flags in force.
 */
public final class Painter {

	private static final int[] FLAGS = new int[0];

	private Painter() {
	}

	/** The flags in force (a copy; empty while none is set, never null). */
	public static int[] getFlags() {
		return FLAGS.clone();
	}
}
