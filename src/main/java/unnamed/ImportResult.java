package unnamed;

/**
 * How adding a thing to a project's settings ended.
 */
public enum ImportResult {

	/** It was there already: nothing was done. */
	SKIP,
	/** It was added (and written, where a file was named). */
	SUCCESS,
	/** It was added, but the file could not be written. */
	FAIL
}
