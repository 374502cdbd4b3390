package unnamed;

/**
 * Translation of texts given by their key.
 */
public final class Messages2 {

	private Messages2() {
	}

	/** The text of {@code key} ({@link Localizer#translate}). */
	public static String translate(String key) {
		return Localizer.translate(key);
	}
}
