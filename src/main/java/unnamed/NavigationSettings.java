package unnamed;

/**
 * The navigation settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class NavigationSettings {

	/** The factor of a zoom step. */
	public static float factor = 1.1f;
	/** The smallest distance of the eye, in metres. */
	public static int minimum = 1;
	/** The largest distance of the eye, in metres. */
	public static int maximum = 10000;

	private NavigationSettings() {
	}
}
