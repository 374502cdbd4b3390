package unnamed;

/**
 * The properties shared by items built around a centre and a radius ({@link RadialItem}).
 */
public enum RadialProperty implements Item {
	/** The radius. */
	RADIUS,
	/** The area. */
	AREA
}
