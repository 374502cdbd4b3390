package unnamed;

/**
 * What to do with a file that already exists at the target of a copy (see {@link ConflictDialog}).
 */
public enum OverwriteChoice {
	/** Nothing chosen yet. */
	NOTHING,
	/** Keep the existing file. */
	SKIP,
	/** Replace the existing file. */
	REPLACE,
	/** Keep this and every further existing file. */
	SKIPALL,
	/** Replace this and every further existing file. */
	REPLACEALL,
	/** Stop the copy. */
	CANCEL
}
