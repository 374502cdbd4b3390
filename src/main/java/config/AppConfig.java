package config;

/**
 * The configuration that a project's settings file switches: whether new data is detected automatically.
 */
public final class AppConfig {

	private static volatile boolean autoDetect;

	private AppConfig() {
	}

	/** Switches the automatic detection of new data on or off. */
	public static void setAutoDetect(boolean on) {
		autoDetect = on;
	}
}
