package unnamed;

/**
 * A start option of the launcher that the program does not act on: whether it was given shows in the run's log.
 */
public final class StartupFlag {

	private StartupFlag() {
	}

	/** Writes into the run's log whether the option was given. */
	public static void set(boolean given) {
		Log.logger.info("startup flag: {}", given);
	}
}
