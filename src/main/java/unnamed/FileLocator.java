package unnamed;

/**
 * The control-flow flags that the code reads before its branches: null, under which it takes its whole path (the
 * process look-up, {@link SystemProbe#hasProcess}, runs its platform command). {@link FlowState} and
 * {@link EntryRow#u()} give the same flags.
 */
public final class FileLocator {

	private FileLocator() {
	}

	/** The flags: none (null). */
	public static int[] getFlags() {
		return null;
	}
}
