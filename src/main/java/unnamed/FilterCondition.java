package unnamed;

import java.util.Locale;

/**
 * One condition of a filter: the value of a field of a row matched against a text.
 */
public class FilterCondition {

	private final String property;
	private final FilterTarget target;
	private final String text;
	private final MatchMode mode;

	/**
	 * @param property the field (column key) read from each row, see {@link ColumnValueReader}
	 * @param target   what of the field is matched (null: its text)
	 * @param text     the text to match
	 * @param mode     how it is matched (null: contains)
	 */
	public FilterCondition(String property, FilterTarget target, String text, MatchMode mode) {
		this.property = property;
		this.target = target != null ? target : FilterTarget.TEXT;
		this.text = text;
		this.mode = mode != null ? mode : MatchMode.CONTAINS;
	}

	/** The target named by {@code value} (any case); the text target for anything else. */
	public static FilterTarget parseTarget(String value) {
		for (FilterTarget t : FilterTarget.values()) {
			if (t.name().equalsIgnoreCase(value))
				return t;
		}
		return FilterTarget.TEXT;
	}

	/** The match mode named by {@code value} (any case, "starts_with" or "startswith"); contains for anything else. */
	public static MatchMode parseMatchMode(String value) {
		String v = value == null ? "" : value.replace("_", "").toUpperCase(Locale.ROOT);
		for (MatchMode m : MatchMode.values()) {
			if (m.name().replace("_", "").equals(v))
				return m;
		}
		return MatchMode.CONTAINS;
	}

	/** Whether {@code row} meets the condition. A row without the field does not. */
	public boolean matches(Object row) {
		if (target == FilterTarget.NAME)
			return mode.matches(property, text);
		Object value = ColumnValueReader.readValue(property, row);
		return value != null && mode.matches(value.toString(), text);
	}
}
