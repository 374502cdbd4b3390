package unnamed;

/**
 * The units a volume is shown in, each with its size in cubic metres.
 */
public enum VolumeUnit implements Bounds2 {
	/** Cubic metres, the unit volumes are computed in. */
	METRE3(1.0, "m\u00b3"),
	/** The cube of the model's own (pivot frame) length unit, taken as a cubic metre. */
	PIVOT(1.0, "u\u00b3"),
	LITRE(0.001, "l"),
	FOOT3(0.028316846592, "ft\u00b3");

	private final double factor;
	private final String symbol;

	VolumeUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/** The size of this unit in cubic metres. */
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
