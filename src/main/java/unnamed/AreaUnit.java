package unnamed;

/**
 * The units an area is shown in, each with its size in square metres.
 */
public enum AreaUnit implements Bounds2 {
	/** Square metres, the unit areas are computed in. */
	METRE2(1.0, "m\u00b2"),
	/** The square of the model's own (pivot frame) length unit, taken as a square metre. */
	PIVOT(1.0, "u\u00b2"),
	CENTIMETRE2(1.0e-4, "cm\u00b2"),
	FOOT2(0.09290304, "ft\u00b2");

	private final double factor;
	private final String symbol;

	AreaUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/** The size of this unit in square metres. */
	@Override
	public double getFactor() {
		return factor;
	}

	/** The unit's symbol, as shown in lists. */
	@Override
	public String toString() {
		return symbol;
	}
}
