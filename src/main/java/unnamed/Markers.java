package unnamed;

/**
 * The marks of the running session: texts that dialogs leave while they are open. While marks are present
 * ({@link #get()} is not null) the item dialogs place themselves relative to their parent window; the session
 * starts with an empty set of two marks.
 */
public final class Markers {

	private static volatile String[] marks = new String[2];

	private Markers() {
	}

	/** The current marks, or null when there are none. */
	public static String[] get() {
		return marks;
	}

	/** Replaces the marks (null: none). */
	public static void set(String[] marks) {
		Markers.marks = marks;
	}
}
