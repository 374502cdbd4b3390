package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * An image file of a media container: its name is the file's name, its image is read from the file when asked.
 */
public class ImageItem extends MediaFile {

	/** The image in the file {@code path}. */
	public ImageItem(Path path) {
		super(path);
	}

	/** The image read from the file, or null when the file cannot be read as an image. */
	public BufferedImage getImage() {
		try {
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}
}
