package imaging;

/**
 * How an {@link ImageInput} is built from an image: which level of each pixel it reads.
 */
public enum BuildMode {
	/** The luminance of each pixel. */
	DEFAULT(ImageInput.Mode.LUMINANCE);

	private final ImageInput.Mode mode;

	BuildMode(ImageInput.Mode mode) {
		this.mode = mode;
	}

	/** The level read from each pixel. */
	public ImageInput.Mode getMode() {
		return mode;
	}
}
