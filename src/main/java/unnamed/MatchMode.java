package unnamed;

import java.util.Locale;

/**
 * How a filter text is matched against a value (ignoring case).
 */
public enum MatchMode {
	/** The value holds the text. */
	CONTAINS,
	/** The value is the text. */
	EQUALS,
	/** The value starts with the text. */
	STARTS_WITH;

	/** Whether {@code value} matches {@code text} in this mode. */
	public boolean matches(String value, String text) {
		String v = value.toLowerCase(Locale.ROOT), t = text.toLowerCase(Locale.ROOT);
		switch (this) {
			case EQUALS:
				return v.equals(t);
			case STARTS_WITH:
				return v.startsWith(t);
			default:
				return v.contains(t);
		}
	}
}
