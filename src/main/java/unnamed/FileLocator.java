package unnamed;

/**
 * The flags that make the process look-up ({@link SystemProbe#hasProcess}) skip its platform command. None are
 * set, so the command runs.
 */
public final class FileLocator {

	private FileLocator() {
	}

	/** The flags that skip the command: none (null). */
	public static int[] getFlags() {
		return null;
	}
}
