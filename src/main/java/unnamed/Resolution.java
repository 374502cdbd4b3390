package unnamed;

/**
 * A resolution images are exported at.
 */
public enum Resolution {
	/** Ultra HD: 3840 x 2160. */
	UHD(3840, 2160);

	private final int width;
	private final int height;

	Resolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return name() + " " + width + "x" + height;
	}
}
