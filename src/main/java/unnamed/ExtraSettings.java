package unnamed;

/**
 * The further settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class ExtraSettings {

	private ExtraSettings() {
	}

	/** Takes the number of items a view draws at most: no view asks for it, so it is not kept. */
	public static void setLimit(int limit) {
	}
}
