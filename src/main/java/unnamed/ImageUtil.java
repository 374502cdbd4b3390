package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

/**
 * Reads image files and their sizes, and scales images down.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** The width and height of the image in {@code file}, read from its header; null when it is no readable image. */
	public static Dimension readDimension(File file) {
		return ImageIoUtil.readSize(file);
	}

	/** The image in {@code path}; null when it cannot be read. */
	public static BufferedImage loadImage(Path path) {
		return ImageIoUtil.load(path.toString());
	}

	/** {@code image} scaled down so that its longer side is at most {@code maxSize}; a smaller image as it is. */
	public static BufferedImage scaleToFit(BufferedImage image, int maxSize) {
		if (image == null || Math.max(image.getWidth(), image.getHeight()) <= maxSize) {
			return image;
		}
		double factor = (double) maxSize / Math.max(image.getWidth(), image.getHeight());
		int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
		int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
		return ImageIoUtil.scale(image, width, height);
	}
}
