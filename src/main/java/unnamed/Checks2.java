package unnamed;

/**
 * Global switches of the program's checks. Checks are enabled and active, and not restricted, unless a caller
 * changes them for the run.
 */
public final class Checks2 {

	private static volatile boolean enabled = true;

	private Checks2() {
	}

	/** Whether checks are enabled: each value read from a build manifest is kept under its own key only. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		Checks2.enabled = enabled;
	}

	/** Whether checks are active: a check that has decided stops there instead of running on (same as enabled). */
	public static boolean isActive() {
		return isEnabled();
	}

	/** Whether reports run restricted (true when checks are disabled): they then use the plain report texts. */
	public static boolean isRestricted() {
		return !isEnabled();
	}
}
