package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * An image laid on an item, read from its file on first use.
 */
public final class Texture {

	private final Path file;
	private BufferedImage image;

	public Texture(Path file) {
		this.file = file;
	}

	/** The image, or null when the file cannot be read as one. */
	public synchronized BufferedImage getImage() {
		if (image == null) {
			try {
				image = ImageIO.read(file.toFile());
			} catch (IOException e) {
				Log.LOGGER.debug(Log.describe(e));
			}
		}
		return image;
	}
}
