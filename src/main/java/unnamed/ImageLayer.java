package unnamed;

/**
 * The layers of data an image file of a scan can hold besides its colours.
 */
public enum ImageLayer {
	/** The depth (distance) of each pixel. */
	DEPTH
}
