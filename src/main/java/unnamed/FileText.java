package unnamed;

/**
 * Reads the quoted part of a line of a settings file.
 */
public final class FileText {

	private FileText() {
	}

	/**
	 * Splits {@code text} at its first two {@code quote}s: the text outside them (trimmed when {@code trim}), and
	 * the text between them; the second is empty when {@code text} holds no quoted part.
	 */
	public static String[] read(String text, String quote, boolean trim) {
		int start = text.indexOf(quote);
		int end = start < 0 ? -1 : text.indexOf(quote, start + quote.length());
		if (end < 0)
			return new String[] { trim ? text.trim() : text, "" };
		String outside = text.substring(0, start) + text.substring(end + quote.length());
		return new String[] { trim ? outside.trim() : outside, text.substring(start + quote.length(), end) };
	}
}
