package unnamed;

/**
 * The units a mass is given in, each with its size in kilograms.
 */
public enum MassUnit implements Bounds2 {
	/** The kilogram. */
	STANDARD(1.0, "kg");

	private final double factor;
	private final String symbol;

	MassUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/** The size of this unit in kilograms. */
	@Override
	public double getFactor() {
		return factor;
	}

	/** The unit's symbol. */
	@Override
	public String toString() {
		return symbol;
	}
}
