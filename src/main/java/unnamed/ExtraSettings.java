package unnamed;

/**
 * The further settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class ExtraSettings {

	private static int limit = 250;

	private ExtraSettings() {
	}

	/** Sets the number of items a view draws at most. */
	public static void setLimit(int limit) {
		ExtraSettings.limit = limit;
	}
}
