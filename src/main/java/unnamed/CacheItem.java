package unnamed;

/**
 * A piece of work the user is told about (an export, an import): it takes log messages and ends in success
 * or failure.
 */
public interface CacheItem {

	/** Adds a message to the item's log. */
	void logMessage(String message);

	/** Records how the work ended. */
	void setSuccess(boolean success);

	/** Adds a message of the given level to the item's log (its level named in front of it). */
	default void log(LogLevel level, String message) {
		logMessage(level.getKey() + ": " + message);
	}

	/** Same as {@link #logMessage(String)}. */
	default void info(String message) {
		logMessage(message);
	}

	/** Adds an error message (see {@link #log}). */
	default void error(String message) {
		log(LogLevel.ERROR, message);
	}

	/** Adds the description of {@code e} as an error message. */
	default void logException(Exception e) {
		error(Log.describe(e));
	}
}
