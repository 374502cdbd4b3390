package unnamed;

/**
 * Global run flags: the tracing switch, the flag words the panels read, and the compact-output flag
 * ({@code -Dapp.compact=false} switches it off).
 */
public final class Flags {

	private static volatile boolean tracing;

	/** The flag words of the run, one per panel group; all clear at start. */
	private static final int[] flags = new int[4];

	private Flags() {
	}

	/** Whether tracing (extra trace output) is on; off until someone switches it. */
	public static boolean isTracing() {
		return tracing;
	}

	public static void setTracing(boolean tracing) {
		Flags.tracing = tracing;
	}

	/** The flag words of the run (never null). */
	public static int[] getFlags() {
		return flags;
	}

	/** Whether compact output is set: each key of a log is written once (default true). */
	public static boolean isSet() {
		return Boolean.parseBoolean(System.getProperty("app.compact", "true"));
	}
}
