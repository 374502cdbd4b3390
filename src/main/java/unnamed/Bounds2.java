package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A unit a quantity ({@link CellType}) is given in: one of the constants of a unit enum such as
 * {@link LengthUnit}, with its size in the base unit of its kind.
 */
public interface Bounds2 {

	/** The unit's name (its enum constant). */
	String name();

	/** The size of this unit in the base unit of its kind (metre, radian, square or cubic metre...). */
	double getFactor();

	/** The kind of quantity this unit measures, or null when it is none of {@link UnitType}. */
	default UnitType getUnitType() {
		for (UnitType type : UnitType.values()) {
			if (type.getEnumClass().isInstance(this)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Formats a number for {@code locale}, without grouping.
	 *
	 * @param value             the number
	 * @param maxFractionDigits the most digits after the decimal separator
	 * @param minFractionDigits the fewest digits after the decimal separator
	 * @param locale            the locale of the separators
	 */
	static String formatNumber(Number value, int maxFractionDigits, int minFractionDigits, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(Math.max(maxFractionDigits, 0));
		format.setMinimumFractionDigits(Math.max(Math.min(minFractionDigits, maxFractionDigits), 0));
		return format.format(value.doubleValue());
	}
}
