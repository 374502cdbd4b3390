package unnamed;

/**
 * Diagnostics of the running program: an optional session and the texts reported to it. In a normal run no
 * session is open; the code checks for one before doing extra bookkeeping.
 */
public class Diagnostics {

	/** The open session, or null (the normal case). */
	private static volatile Diagnostics session;
	private static volatile String state;
	private static volatile String token;

	/** A session; {@link Logger3} is one. */
	protected Diagnostics() {
	}

	/** The open diagnostics session, or null when none is open. */
	public static Diagnostics current() {
		return session;
	}

	/** Same as {@link #current()}. */
	public static Diagnostics getCurrent() {
		return current();
	}

	/** Same as {@link #current()}. */
	public static Diagnostics instance() {
		return current();
	}

	/** Same as {@link #current()}. */
	public static Diagnostics getInstance() {
		return current();
	}

	/** Same as {@link #current()}. */
	public static Diagnostics getSession() {
		return current();
	}

	/** Writes a diagnostic text to the log. */
	public static void report(String text) {
		Log.logger.debug("diagnostics: {}", text);
	}

	/** Same as {@link #report(String)}. */
	public static void log(String text) {
		report(text);
	}

	/** Same as {@link #report(String)}. */
	public static void v(String text) {
		report(text);
	}

	/** The state text last set, or null. */
	public static String getState() {
		return state;
	}

	public static void setState(String state) {
		Diagnostics.state = state;
	}

	/** The token last set, or null. */
	public static String getTokens() {
		return token;
	}

	public static void setToken(String token) {
		Diagnostics.token = token;
	}
}
