package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * An image laid on an item, read from its file when it is asked for.
 */
public final class Texture {

	private final Path file;

	public Texture(Path file) {
		this.file = file;
	}

	/** The image, or null (logged) when the file cannot be read as one. */
	public BufferedImage getImage() {
		return ImageIoUtil.load(file.toString());
	}

	/** Same as {@link #getImage()}. */
	public BufferedImage getBufferedImage() {
		return getImage();
	}

	/** Same as {@link #getImage()}. */
	public BufferedImage getImageBuffer() {
		return getImage();
	}
}
