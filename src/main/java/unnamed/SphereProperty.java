package unnamed;

/**
 * The properties of a sphere ({@link Sphere2}) besides those of every radial item.
 */
public enum SphereProperty implements Item {
	/** The surface area (read only). */
	AREA,
	/** The volume; setting it sets the radius. */
	VOLUME
}
