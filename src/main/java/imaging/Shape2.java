package imaging;

/**
 * The resolutions a panorama is prepared at, by its width in pixels (its height is half of it).
 */
public enum Shape2 {
	_2K(2048), _4K(4096), _8K(8192), _16K(16384);

	private final int width;

	Shape2(int width) {
		this.width = width;
	}

	/** The width of the panorama, in pixels. */
	public int getWidth() {
		return width;
	}

	/** The name shown for the resolution, such as "8K". */
	public String getLabel() {
		return name().substring(1);
	}

	/** The names of all resolutions, in their order. */
	public static String[] displayNames() {
		Shape2[] all = values();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++)
			names[i] = all[i].getLabel();
		return names;
	}

	/** The lowest resolution that keeps a panorama {@code height} pixels high, else the highest. */
	public static Shape2 forHeight(int height) {
		for (Shape2 shape : values())
			if (shape.width / 2 >= height)
				return shape;
		return _16K;
	}
}
