package unnamed;

import java.awt.image.BufferedImage;

/**
 * Colour measures of images.
 */
public final class ColorUtil {

	private ColorUtil() {
	}

	/** The histogram of the brightness (0..255) of the pixels of {@code image}. */
	public static ImageStats computeStats(BufferedImage image) {
		ImageStats stats = new ImageStats(256, 1, 0);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				stats.add((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
			}
		}
		return stats;
	}
}
