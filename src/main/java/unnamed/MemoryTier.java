package unnamed;

/**
 * The render quality of the views, by the memory their images take: the form of the images drawn first and of
 * those drawn behind them.
 */
public enum MemoryTier {
	/** Thumbnails only. */
	NONE(ImageFormat2.THUMBNAIL, ImageFormat2.THUMBNAIL),
	/** Compressed images in front, thumbnails behind. */
	MEDIUM(ImageFormat2.Z, ImageFormat2.THUMBNAIL),
	/** The images as the source gave them in front, compressed ones behind. */
	HIGH(ImageFormat2.ORIG, ImageFormat2.Z);

	private final ImageFormat2 primaryFormat;
	private final ImageFormat2 secondaryFormat;

	MemoryTier(ImageFormat2 primaryFormat, ImageFormat2 secondaryFormat) {
		this.primaryFormat = primaryFormat;
		this.secondaryFormat = secondaryFormat;
	}

	/** Whether this is {@code tier}. */
	public boolean matches(MemoryTier tier) {
		return this == tier;
	}

	public ImageFormat2 getPrimaryFormat() {
		return primaryFormat;
	}

	public ImageFormat2 getSecondaryFormat() {
		return secondaryFormat;
	}
}
