package unnamed;

/**
 * A start option of the launcher that no part of the program acts on.
 */
public final class StartupFlag {

	private StartupFlag() {
	}

	/** Takes the option; nothing in the program reads it. */
	public static void set(boolean given) {
	}
}
