package unnamed;

/**
 * The outcome of adding something to a project's settings.
 */
public enum ImportResult {
	/** Nothing was to be done. */
	SKIP,
	/** It was added (and written, where that was asked for). */
	SUCCESS,
	/** Writing it failed. */
	FAIL
}
