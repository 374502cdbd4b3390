package unnamed;

/**
 * The phases of a scan job (detecting a shape, propagating it, texturing it), and the keys of the centre
 * coordinates a scanned item reports among its values.
 */
public enum ScanPhase implements Button {
	/** Detecting a shape from a seed. */
	DETECT,
	/** Propagating a detected shape along the data. */
	PROPAG,
	/** Texturing the found shapes. */
	TEXTURING,
	/** The x coordinate of the centre. */
	CENTER_X,
	/** The y coordinate of the centre. */
	CENTER_Y,
	/** The z coordinate of the centre. */
	CENTER_Z
}
