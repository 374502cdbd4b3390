package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Makes scaled copies of images, drawn with the interpolation asked for.
 */
public class ScaleFactory {

	/**
	 * A copy of {@code image} whose longer side is {@code size} pixels (at least 1 pixel each way).
	 *
	 * @param interpolation a value of {@link RenderingHints#KEY_INTERPOLATION}
	 */
	public BufferedImage scale(BufferedImage image, double size, Object interpolation) {
		double factor = size / Math.max(image.getWidth(), image.getHeight());
		int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
		int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}
}
