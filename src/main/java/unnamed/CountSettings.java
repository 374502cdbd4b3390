package unnamed;

/**
 * The numbers of items the views list, one for the short lists and one for the long ones, as the settings file
 * gives them (see {@link DefaultSettings}).
 */
public final class CountSettings {

	private static int shortCount = 10;
	private static int longCount = 100;

	private CountSettings() {
	}

	/** The count of the long lists ({@code all}), or of the short ones. */
	public static int getCount(boolean all) {
		return all ? longCount : shortCount;
	}

	public static void setCount(boolean all, int count) {
		if (all)
			longCount = count;
		else
			shortCount = count;
	}
}
