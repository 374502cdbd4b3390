package unnamed;

/**
 * Diagnostics of the running program: an optional session and the texts reported to it. In a normal run no
 * session is open; the code checks for one before doing extra bookkeeping.
 * <p>
 * An instance is also a range of a work's progress (in percent), made of steps ({@link #getTracker()}).
 */
public class Diagnostics {

	/** The open session, or null (the normal case). */
	private static volatile Diagnostics session;
	private static volatile String state;
	private static volatile String token;

	private final float start;
	private final float end;
	private final int count;
	private ProgressSteps tracker;

	/** A session; {@link Logger3} is one. */
	protected Diagnostics() {
		this(0f, 100f, 1);
	}

	/** A range of a work's progress, from {@code start} to {@code end} percent, taken as one step. */
	public Diagnostics(float start, float end) {
		this(start, end, 1);
	}

	/** A range of a work's progress, from {@code start} to {@code end} percent, of {@code count} steps. */
	public Diagnostics(float start, float end, int count) {
		this.start = start;
		this.end = end;
		this.count = count;
	}

	/** Where the range starts, in percent. */
	public float getStart() {
		return start;
	}

	/** Where the range ends, in percent. */
	public float getEnd() {
		return end;
	}

	/** The number of steps the range is made of. */
	public int getCount() {
		return count;
	}

	/** The steps of the range (at first {@link #getCount()} equal ones; see {@link ProgressSteps#setTotal}). */
	public synchronized ProgressSteps getTracker() {
		if (tracker == null) {
			tracker = new ProgressSteps(this, new Diagnostics[0]);
			tracker.setTotal(count);
		}
		return tracker;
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
