package unnamed;

/**
 * The state of the log that the tool bar reads before it keeps the state of its split divider: null while the log
 * keeps none.
 */
final class Logger {

	private static int[] state;

	private Logger() {
	}

	/** The log's state, or null. */
	static int[] getState() {
		return state;
	}
}
