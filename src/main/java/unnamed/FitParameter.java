package unnamed;

/**
 * The fit parameters that {@link Defaults} offers for editing. A numeric parameter has the value type
 * its numbers are read in; an on/off parameter has none.
 */
public enum FitParameter implements Button {
	RATIO_TOLERANCE_DELTA_RADIUS(ValueType.SCALAR_GENERIC),
	SEARCH_VOL_SIZE(ValueType.SCALAR_GENERIC),
	ACCEPT_FIT_DIST(ValueType.SCALAR_GENERIC),
	CYL_RADIUS_ALLOWED_MAX(ValueType.SCALAR_GENERIC),
	CYL_RADIUS_ALLOWED_MIN(ValueType.SCALAR_GENERIC),
	CYL_ENABLE_RADIUS_CONSTRAINT(null),
	SPHERE_RADIUS_ALLOWED_MAX(ValueType.SCALAR_GENERIC),
	SPHERE_RADIUS_ALLOWED_MIN(ValueType.SCALAR_GENERIC),
	SPHERE_ENABLE_RADIUS_CONSTRAINT(null),
	RATIO_TOLERANCE_AXIS(ValueType.SCALAR_GENERIC),
	SEARCH_HALF_THICK_DEFAULT(ValueType.SCALAR_GENERIC),
	PRECISION_LOW_QUALITY(ValueType.SCALAR_GENERIC),
	PRECISION_HIGH_QUALITY(ValueType.SCALAR_GENERIC),
	PLANE_WITH_TEXTURE_HQ(null);

	private final ValueType valueType;

	FitParameter(ValueType valueType) {
		this.valueType = valueType;
	}

	/** The type of the parameter's numbers, or null for an on/off parameter. */
	@Override
	public ValueType getValueType() {
		return valueType;
	}
}
