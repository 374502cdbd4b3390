package unnamed;

/**
 * The type of the values of a parameter, which gives the unit ({@link #getBounds()}) its quantities are
 * in. A plain number is its own unit, of size 1.
 */
public enum ValueType implements Bounds2 {
	/** A plain number, without a unit. */
	SCALAR_GENERIC;

	/** The unit the values are given in. */
	public Bounds2 getBounds() {
		return this;
	}

	@Override
	public double getFactor() {
		return 1.0;
	}
}
