package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * The small picture that stands for an image node in lists: read from an image file and scaled down to fit
 * {@value #SIZE} pixels.
 */
public class Thumbnail {

	/** The largest side of a thumbnail, in pixels. */
	public static final int SIZE = 128;

	private BufferedImage image;

	/**
	 * Reads the thumbnail of {@code owner} from the image file {@code file}.
	 *
	 * @return whether it could be read
	 */
	public boolean load(Path file, Image2 owner) {
		BufferedImage read = ImageIoUtil.load(file.toString());
		if (read == null) {
			Log.logger.error("no thumbnail for " + owner.getName() + ": cannot read " + file);
			return false;
		}
		Dimension size = ImageIoUtil.fitSize(read.getWidth(), read.getHeight(), new Dimension(SIZE, SIZE));
		this.image = ImageIoUtil.resize(read, Math.max(1, size.width), Math.max(1, size.height));
		return true;
	}
}
