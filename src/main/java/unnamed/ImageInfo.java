package unnamed;

/**
 * The width an image covers in the scene, in metres.
 */
public final class ImageInfo {

	public final double realWidth;

	public ImageInfo(double realWidth) {
		this.realWidth = realWidth;
	}
}
