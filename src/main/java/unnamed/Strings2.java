package unnamed;

/**
 * Text helpers for labels.
 */
public final class Strings2 {

	/** What {@link #truncate} puts in place of the text it cuts. */
	public static final String ELLIPSIS = "...";

	private Strings2() {
	}

	/**
	 * {@code text} when it has at most {@code max} characters, else its start cut so that, with "..." after it,
	 * it is {@code max} characters long. Null stays null.
	 */
	public static String truncate(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		int keep = Math.max(0, max - ELLIPSIS.length());
		return text.substring(0, keep) + ELLIPSIS;
	}

	/** {@code text} without any {@code c}. Null stays null. */
	public static String removeChar(String text, char c) {
		return text == null ? null : text.replace(String.valueOf(c), "");
	}
}
