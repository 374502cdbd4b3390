package unnamed;

import java.util.Arrays;

/**
 * The runtime flags of the program: numbers given in the system property {@code runtime.flags}
 * (separated by commas), and a global flag that is up unless some code lowers it.
 * Code that asks for them goes its ordinary way while it gets flags (an array, empty when none were
 * given) and the global flag is up.
 */
public final class RuntimeFlags {

	private static final int[] FLAGS = parse(System.getProperty("runtime.flags", ""));

	private static volatile boolean flag = true;

	private RuntimeFlags() {
	}

	/** The runtime flags, a copy; empty when none were given. */
	public static int[] current() {
		return FLAGS.clone();
	}

	/** Same as {@link #current()}. */
	public static int[] getFlags() {
		return current();
	}

	/** Whether the global flag is down. */
	public static boolean isUnflagged() {
		return !flag;
	}

	/** Raises (true) or lowers (false) the global flag. */
	public static void setFlag(boolean value) {
		flag = value;
	}

	private static int[] parse(String text) {
		return Arrays.stream(text.split(","))
				.map(String::trim)
				.filter(s -> s.matches("-?\\d+"))
				.mapToInt(Integer::parseInt)
				.toArray();
	}
}
