package unnamed;

/**
 * The levels under which messages are kept in a {@link MultiValueLog}; each level's key is its name.
 */
public enum LogLevel {
	/** Messages about the ordinary course of work. */
	INFO,
	/** Failures. */
	ERROR;

	/** The key under which messages of this level are kept. */
	public String key() {
		return name();
	}

	/** Same as {@link #key()}. */
	public String getKey() {
		return key();
	}

	/** Same as {@link #key()}. */
	public String getValue() {
		return key();
	}
}
