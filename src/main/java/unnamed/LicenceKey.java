package unnamed;

/**
 * The fields of one line of a licence log: when the licence was taken, which licence it was, when it was given
 * back and for how long it was held.
 * <p>
 * The enum also holds an array of diagnostics sessions, null until set: {@link LicenceReport} sets it when a
 * diagnostics session is open as its run ends; the report's readers fetch it and go on whatever it holds.
 */
public enum LicenceKey {
	DURATION,
	DATE_STARTED,
	LICENCE,
	DATE_ENDED;

	private static Diagnostics[] diagnostics;

	/** The diagnostics sessions, or null while none are set. */
	public static Diagnostics[] diagnostics() {
		return diagnostics;
	}

	/** Sets the diagnostics sessions (null to clear them). */
	public static void setDiagnostics(Diagnostics[] sessions) {
		diagnostics = sessions;
	}
}
