package imaging;

import java.awt.image.BufferedImage;
import java.util.Objects;

import unnamed.ImageIoUtil;

/**
 * An image read as levels 0..255, one a pixel: its luminance or one of its channels.
 */
public class ImageInput {

	/** What the level of a pixel is. */
	public enum Mode {
		/** The luminance (ITU-R BT.601 weights of red, green and blue). */
		LUMINANCE,
		RED,
		GREEN,
		BLUE,
		ALPHA
	}

	private final BufferedImage image;
	private final Mode mode;

	private ImageInput(BufferedImage image, Mode mode) {
		this.image = Objects.requireNonNull(image);
		this.mode = mode != null ? mode : Mode.LUMINANCE;
	}

	/**
	 * The image read in the given mode (the luminance when {@code mode} is null).
	 *
	 * @throws NullPointerException when there is no image
	 */
	public static ImageInput create(BufferedImage image, Mode mode) {
		return new ImageInput(image, mode);
	}

	/**
	 * The image, read as luminance; its levels are the same for every {@code quality}.
	 *
	 * @throws NullPointerException when there is no image
	 */
	public static ImageInput wrap(BufferedImage image, ImageQuality quality) {
		return new ImageInput(image, Mode.LUMINANCE);
	}

	/** How the levels are read. */
	public Mode getMode() {
		return mode;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** The level (0..255) of the pixel at x, y. */
	public int level(int x, int y) {
		return level(image.getRGB(x, y), mode);
	}

	/** The level (0..255) of an ARGB colour in the given mode. */
	public static int level(int argb, Mode mode) {
		int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
		switch (mode) {
			case RED:
				return r;
			case GREEN:
				return g;
			case BLUE:
				return b;
			case ALPHA:
				return (argb >>> 24) & 0xff;
			default:
				return Math.min(255, (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b));
		}
	}

	/** The image read as {@code mode} builds it. */
	public static ImageInput of(BufferedImage image, BuildMode mode) {
		return create(image, mode.getMode());
	}

	/** Whether the image holds pixel data to read. */
	public boolean isLoaded() {
		return image.getRaster().getDataBuffer().getSize() > 0;
	}

	/** The image whose levels are read. */
	public BufferedImage getImage() {
		return image;
	}

	/**
	 * The image scaled to {@code width} pixels, its height in proportion, read in the same mode; an image no wider
	 * than that is only enlarged when {@code enlarge} is set.
	 */
	public ImageInput resize(int width, boolean enlarge) {
		if (image.getWidth() <= width && !enlarge)
			return this;
		int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
		return create(ImageIoUtil.scale(image, width, height), mode);
	}
}
