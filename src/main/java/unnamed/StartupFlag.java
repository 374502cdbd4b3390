package unnamed;

/**
 * Whether the program was started with the option that asks for a first start.
 */
public final class StartupFlag {

	private static volatile boolean set;

	private StartupFlag() {
	}

	/** Takes whether the option was given. */
	public static void set(boolean given) {
		set = given;
	}
}
