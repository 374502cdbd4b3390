package unnamed;

/**
 * Makes the item types known before a model stream is read.
 */
public final class Init {

	private static boolean done;

	private Init() {
	}

	/** Registers the item types that {@link ItemParser} reads, once; {@code level} 0 is the program's own types. */
	public static synchronized void initialize(int level) {
		if (!done && level == 0) {
			ItemParser.registerAll();
			done = true;
		}
	}
}
