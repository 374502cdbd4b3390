package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads image files and their sizes, and scales images down.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** The width and height of the image in {@code file}, read from its header; null when it is no readable image. */
	public static Dimension readDimension(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** The image in {@code path}; null when it cannot be read. */
	public static BufferedImage loadImage(Path path) {
		try {
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** {@code image} scaled down so that its longer side is at most {@code maxSize}; a smaller image as it is. */
	public static BufferedImage scaleToFit(BufferedImage image, int maxSize) {
		if (image == null || Math.max(image.getWidth(), image.getHeight()) <= maxSize) {
			return image;
		}
		double factor = (double) maxSize / Math.max(image.getWidth(), image.getHeight());
		int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
		int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}
}
