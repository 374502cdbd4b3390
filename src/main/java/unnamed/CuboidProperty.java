package unnamed;

/**
 * The properties of a box ({@link Cuboid}) besides those of every item.
 */
public enum CuboidProperty implements Item {
	/** The lengths along U, V and W, as one point. */
	DIMENSIONS,
	/** The centre and the lengths, as six numbers. */
	CENTER_AND_DIMS,
	/** The length along U. */
	LENGTH_U,
	/** The length along V. */
	LENGTH_V,
	/** The length along W. */
	LENGTH_W,
	/** The area of the U-V face. */
	AREAUV,
	/** The volume. */
	VOLUME
}
