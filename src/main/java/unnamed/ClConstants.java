package unnamed;

/**
 * How an edge source takes part in a path search: as a plain obstacle-free source or as a region the path must
 * keep out of. (Not to be confused with {@code app.opencl.bench.ClConstants}.)
 */
public final class ClConstants {
	/** The source takes part normally. */
	public static final int NONE = 0;
	/** The source's region is excluded from the path. */
	public static final int EXCLUDE = 1;

	private ClConstants() {
	}
}
