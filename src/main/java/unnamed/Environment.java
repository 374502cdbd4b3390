package unnamed;

/**
 * The facts about the run that the startup log and item logs list (file, computer, date, ...), and the control
 * value of the run: the name of the environment the program runs in ({@code -Dapp.environment}, default
 * "desktop"). Code that finds no control value takes a reduced path, so it is set from the start.
 */
public enum Environment {
	FILENAME, COMPUTER, DATE, MSVERSION, NBSTATIONS, OS, PROJECT, USER, LAUNCHER_TYPE;

	private static volatile String value = System.getProperty("app.environment", "desktop");

	/** The control value of the run. */
	public static String getValue() {
		return value;
	}

	public static void setValue(String value) {
		Environment.value = value;
	}

	/** Same as {@link #getValue()}. */
	public static String current() {
		return getValue();
	}
}
