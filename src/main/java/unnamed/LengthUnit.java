package unnamed;

import java.util.Locale;

/**
 * The units a length is shown and entered in, each with its size in metres.
 */
public enum LengthUnit implements Bounds2 {
	MILLIMETER(0.001, "mm"),
	CENTIMETER(0.01, "cm"),
	DECIMETER(0.1, "dm"),
	METRE(1.0, "m"),
	KILOMETER(1000.0, "km"),
	INCH(0.0254, "in"),
	FOOT(0.3048, "ft"),
	YARD(0.9144, "yd");

	/** The unit lengths are shown in until the user picks another. */
	private static LengthUnit current = METRE;

	private final double factor;
	private final String symbol;

	LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/** The size of this unit in metres. */
	@Override
	public double getFactor() {
		return factor;
	}

	/** The unit lengths are currently shown in. */
	public static LengthUnit getCurrent() {
		return current;
	}

	/** Makes {@code unit} the unit lengths are shown in. */
	public static void setCurrent(LengthUnit unit) {
		current = unit;
	}

	/**
	 * Reads a length typed by the user: a number (a decimal comma is taken as a point), optionally followed
	 * by a unit symbol, in which case the value is converted to metres.
	 *
	 * @return the value, or null when the text is empty or no number
	 */
	public static Double parse(String text) {
		if (text == null || text.isBlank()) {
			return null;
		}
		String number = text.trim().replace(',', '.');
		double factor = 1.0;
		for (LengthUnit unit : values()) {
			if (number.toLowerCase(Locale.ROOT).endsWith(unit.symbol)) {
				String rest = number.substring(0, number.length() - unit.symbol.length()).trim();
				if (!rest.isEmpty() && Character.isDigit(rest.charAt(rest.length() - 1))) {
					number = rest;
					factor = unit.factor;
					break;
				}
			}
		}
		try {
			return Double.parseDouble(number) * factor;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The unit's symbol, as shown in lists. */
	@Override
	public String toString() {
		return symbol;
	}
}
