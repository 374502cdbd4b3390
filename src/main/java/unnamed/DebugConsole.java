package unnamed;

/**
 * A console for debug traces, printed through the log at debug level.
 */
public final class DebugConsole {
	/** The shared console. */
	public static final DebugConsole INSTANCE = new DebugConsole();

	private DebugConsole() {
	}

	/** Prints one debug line. */
	public void print(String line) {
		Log.logger.debug(line);
	}
}
