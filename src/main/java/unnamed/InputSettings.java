package unnamed;

/**
 * The input settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class InputSettings {

	/** The number of clicks that picks an item. */
	public static int count = 1;
	/** The distance, in pixels, within which a click meets an item. */
	public static int limit = 5;
	/** The speed of the mouse wheel against that of a drag. */
	public static double ratio = 1;

	private InputSettings() {
	}
}
