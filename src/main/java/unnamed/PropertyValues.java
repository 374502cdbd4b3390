package unnamed;

/**
 * The values of measured properties of scene items, as quantities in their units.
 */
public final class PropertyValues {

	private PropertyValues() {
	}

	/** A length in metres. */
	public static Quantity<LengthUnit> ofLength(float metres) {
		return new Quantity<>(LengthUnit.METRE, metres);
	}

	/** An area in {@code unit}. */
	public static Quantity<AreaUnit> ofArea(AreaUnit unit, double value) {
		return new Quantity<>(unit, value);
	}

	/** A volume in {@code unit}. */
	public static Quantity<VolumeUnit> ofVolume(VolumeUnit unit, double value) {
		return new Quantity<>(unit, value);
	}
}
