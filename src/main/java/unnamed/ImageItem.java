package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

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
		return ImageIoUtil.load(path.toString());
	}
}
