package unnamed;

/**
 * The units an angle is shown and entered in, each with its size in radians.
 */
public enum AngleUnit implements Bounds2 {
	RADIAN(1.0, "rad"),
	DEGREE(Math.PI / 180.0, "\u00b0");

	/** The unit angles are shown in until the user picks another. */
	private static AngleUnit current = DEGREE;

	private final double factor;
	private final String symbol;

	AngleUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/** The size of this unit in radians. */
	@Override
	public double getFactor() {
		return factor;
	}

	/** The unit angles are currently shown in. */
	public static AngleUnit getCurrent() {
		return current;
	}

	/** Makes {@code unit} the unit angles are shown in. */
	public static void setCurrent(AngleUnit unit) {
		current = unit;
	}

	/** The unit's symbol, as shown in lists. */
	@Override
	public String toString() {
		return symbol;
	}
}
