package unnamed;

/**
 * The state of the log that the tool bar reads before it keeps the state of its split divider: the log keeps none,
 * so the tool bar keeps none either.
 */
final class Logger {

	private Logger() {
	}

	/** The log's state: null, as the log keeps none. */
	static int[] getState() {
		return null;
	}
}
