package unnamed;

/**
 * The timing settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class TimeSettings {

	/** The time between two refreshes, in milliseconds. */
	public static int interval = 1000;

	private TimeSettings() {
	}
}
