package unnamed;

/**
 * A level of an image that a resize job may have to make: the size (longer side, in pixels) the level has now,
 * and the largest size it can be made in.
 */
public class ImageLevel {

	private final int dimension;
	private final double maxDimension;

	/**
	 * @param dimension    the size the level has now, in pixels
	 * @param maxDimension the largest size it can be made in, in pixels
	 */
	public ImageLevel(int dimension, double maxDimension) {
		this.dimension = dimension;
		this.maxDimension = maxDimension;
	}

	/** The size the level has now, in pixels. */
	public int getDimension() {
		return dimension;
	}

	/** The largest size the level can be made in, in pixels. */
	public double getMaxDimension() {
		return maxDimension;
	}
}
