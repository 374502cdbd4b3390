package config;

/**
 * The settings of the run that a project's settings file switches (see {@code LicenseKey}).
 */
public final class AppConfig {

	/** Whether the formats of input files are detected from their content. */
	private static volatile boolean autoDetect;

	private AppConfig() {
	}

	public static void setAutoDetect(boolean autoDetect) {
		AppConfig.autoDetect = autoDetect;
	}
}
