package unnamed;

/**
 * The forms an image is kept in: as the source gave it, deflate-compressed (Z), or reduced to a
 * thumbnail. A form that changes the size gives the largest width and height; the others give 0.
 */
public enum ImageFormat2 {
	/** The image as the source gave it. */
	ORIG(0, 0),
	/** The image at its own size, compressed. */
	Z(0, 0),
	/** The image reduced to thumbnail size. */
	THUMBNAIL(256, 192);

	private final int width;
	private final int height;

	ImageFormat2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The width of an image of this form, 0 when it keeps the source's. */
	public int getWidth() {
		return width;
	}

	/** The height of an image of this form, 0 when it keeps the source's. */
	public int getHeight() {
		return height;
	}
}
