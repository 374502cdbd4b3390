package unnamed;

/**
 * What handles the objects of one {@link Bindings} type for the panels: the panels keep one per type
 * ({@link BasePanel#registerHandler}); a registry of them is asked for by the dialogs that need them.
 */
public interface Handler {

	/** Reports a text to check at the debug level of the log (used where no handler is registered). */
	static void check(String text) {
		Log.logger.debug("handler check: {}", text);
	}
}
