package unnamed;

import java.util.Arrays;

/**
 * The control flags of a diagnostic run, given as {@code -Dapp.controlFlags=1,2,...}. An ordinary run sets none:
 * {@link #get()} then gives null and template trees are walked by their conditions. With flags set, a walk enters
 * every branch (to check the whole tree).
 */
public final class ControlFlags {

	private ControlFlags() {
	}

	/** The flags of the run, or null when none are set. */
	public static int[] get() {
		String value = System.getProperty("app.controlFlags");
		if (value == null || value.isBlank()) {
			return null;
		}
		return Arrays.stream(value.split(",")).map(String::trim).mapToInt(Integer::parseInt).toArray();
	}
}
