package unnamed;

/**
 * Translation of texts given by their key.
 */
public final class Messages2 {

	private Messages2() {
	}

	/** The text of {@code key} in the current locale, or the key itself when no bundle has it. */
	public static String translate(String key) {
		return Messages.get(key);
	}
}
