package unnamed;

/**
 * The size an image covers in the scene, in metres.
 */
public final class ImageInfo {

	public final double realWidth;
	public final double realHeight;

	public ImageInfo(double realWidth, double realHeight) {
		this.realWidth = realWidth;
		this.realHeight = realHeight;
	}
}
