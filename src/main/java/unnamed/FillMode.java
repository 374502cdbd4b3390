package unnamed;

/**
 * How a region of a 2-D view is drawn: filled with its paint only, or filled and then outlined with its edge
 * colour and stroke.
 */
public enum FillMode {
	/** Filled with the fill paint, no outline. */
	FILLED,
	/** Filled with the fill paint, then outlined (the "edge") with the edge colour and stroke. */
	FILLED_AND_HEDGE
}
