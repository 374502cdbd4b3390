package unnamed;

/**
 * The diagnostic log sessions that are installed ({@link Logger3}).
 */
public final class Registry2 {

	private Registry2() {
	}

	/** The installed diagnostic sessions, or null when none is installed (the ordinary run). */
	public static Logger3[] getLoggers() {
		Logger3 current = Logger3.current();
		return current == null ? null : new Logger3[] { current };
	}
}
