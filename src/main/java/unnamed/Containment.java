package unnamed;

/**
 * How a shape lies against a region: wholly inside, partly inside, or outside.
 */
public enum Containment {
	/** Wholly inside the region. */
	INCLUDED,
	/** Partly inside the region. */
	PARTIALLY,
	/** Wholly outside the region. */
	EXCLUDED
}
