package unnamed;

/**
 * The marker that the item classes read before their loops and switches: while none is set (the normal case) each
 * loop stops at its end and each case stops at its {@code break}. A diagnostics session may set one; the code then
 * records extra bookkeeping.
 */
public final class Guard {

	private static volatile String[] marker;

	private Guard() {
	}

	/** The marker set, or null (the normal case). */
	public static String[] get() {
		return marker;
	}

	/** Same as {@link #get()}. */
	public static String[] current() {
		return get();
	}

	/** Sets the marker (null to clear it). */
	public static void set(String[] value) {
		marker = value;
	}

	/** Reports {@code text} to the diagnostics when a marker is set. */
	public static void check(String text) {
		if (marker != null)
			Diagnostics.report(text);
	}
}
