package unnamed;

import java.util.Locale;

/**
 * A quantity: a value in a unit, such as 12.5 cm.
 *
 * @param <U> the type of the unit
 */
public class CellType<U extends Bounds2> {

	/** Whether the unit settings are read-only; they are not: the user can change the units. */
	private static final boolean readOnly = false;
	/** Whether the units of every kind can be chosen (the unit settings list them). */
	private static volatile boolean supported = true;

	private final U unit;
	private final double value;

	/**
	 * @param unit  the unit
	 * @param value the value in that unit
	 */
	public CellType(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	/**
	 * {@code value} as a quantity in {@code unit}: a quantity is converted, a number is taken as given in that
	 * unit.
	 *
	 * @return the quantity, or null when {@code value} is neither
	 */
	public static <V extends Bounds2> CellType<V> convert(Object value, V unit) {
		if (value instanceof CellType<?> quantity) {
			return quantity.convert(unit);
		}
		if (value instanceof Number number) {
			return new CellType<>(unit, number.doubleValue());
		}
		return null;
	}

	public static boolean isReadOnly() {
		return readOnly;
	}

	public static boolean isSupported() {
		return supported;
	}

	public static void setSupported(boolean supported) {
		CellType.supported = supported;
	}

	public U getUnit() {
		return unit;
	}

	/** The kind of this quantity (length, angle...). */
	public UnitType getUnitType() {
		return unit.getUnitType();
	}

	/** Whether this quantity is of the kind {@code type} (a length, a volume ...). */
	public boolean isOf(UnitType type) {
		return getUnitType() == type;
	}

	/** This quantity. */
	public CellType<U> getQuantity() {
		return this;
	}

	public double doubleValue() {
		return value;
	}

	public float floatValue() {
		return (float) value;
	}

	/** This quantity in {@code target}. */
	public <V extends Bounds2> CellType<V> convert(V target) {
		if (target == unit) {
			@SuppressWarnings("unchecked")
			CellType<V> same = (CellType<V>) this;
			return same;
		}
		return new CellType<>(target, value * unit.getFactor() / target.getFactor());
	}

	/** Same as {@link #convert(Bounds2)}. */
	public <V extends Bounds2> CellType<V> convertTo(V target) {
		return convert(target);
	}

	/** Same as {@link #convert(Bounds2)}. */
	public <V extends Bounds2> CellType<V> inUnit(V target) {
		return convert(target);
	}

	/** Same as {@link #convert(Bounds2)}. */
	public <V extends Bounds2> CellType<V> to(V target) {
		return convert(target);
	}

	/** The value and the unit's symbol, with at most {@code precision} decimals, for {@code locale}. */
	public String format(int precision, Locale locale) {
		return Bounds2.formatNumber(value, precision, 0, locale) + " " + unit;
	}

	/** The value and the unit's symbol, with at most {@code precision} decimals. */
	public String format(int precision) {
		return format(precision, Messages.current());
	}

	/** The value, with the decimals chosen for its kind (at most two where none were chosen), and the unit's symbol. */
	public String format() {
		return format(ObserverRegistry2.decimalsOf(getUnitType(), 2));
	}
}
