package unnamed;

/**
 * The label settings of the views, as the settings file gives them (see {@link DefaultSettings}).
 */
public final class LabelSettings {

	/** The pattern of the labels shown beside the items. */
	public static String text = "";

	private LabelSettings() {
	}
}
