package unnamed;

/**
 * Marks points of a run in the log (at trace level), with the time they are reached.
 */
public final class Trace {

	private Trace() {
	}

	/** Logs the mark {@code label} with the current time in milliseconds. */
	public static void mark(String label) {
		Log.logger.trace("mark {} at {}", label, System.currentTimeMillis());
	}
}
