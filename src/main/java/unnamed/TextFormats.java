package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Conversions of texts between formats.
 */
public final class TextFormats {

	private TextFormats() {
	}

	/** The date {@code text}, read with the pattern {@code from}, written with the pattern {@code to}; the text itself when it is no such date. */
	public static String reformat(String text, String from, String to) {
		try {
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text));
		} catch (ParseException | IllegalArgumentException e) {
			return text;
		}
	}
}
