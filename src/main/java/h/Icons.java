package h;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/**
 * Loads the icons of overlay buttons and binds them to the buttons' states.
 */
public final class Icons {

	/**
	 * The side, in pixels, of what has no size of its own: a button without an icon, a toggle between plain paints,
	 * a separator outside a bar.
	 */
	static final int SIZE = 30;

	private Icons() {
	}

	/**
	 * The icon in the image file {@code file}, scaled to {@code size}; a blank icon of that size when the file
	 * cannot be read.
	 *
	 * @param owner what shows the icon
	 */
	public static IconPaint load(Path file, int size, Object owner) {
		BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		try {
			BufferedImage image = ImageIO.read(file.toFile());
			if (image != null) {
				Graphics2D g = icon.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(image, 0, 0, size, size, null);
				g.dispose();
			}
		} catch (IOException e) {
			Log.logger.debug("icon {} of {} not read: {}", file, owner, e.getMessage());
		}
		return new IconPaint(icon);
	}

	/** Draws the line {@code separator} in {@code color}. */
	public static void fill(Shape2 separator, Color color) {
		separator.setFill(color);
	}

	/** An icon that is {@code on} while {@code state} holds, else {@code off}. */
	public static IconPaint toggle(Paint on, Paint off, BooleanSupplier state) {
		return new IconPaint(on, off, state);
	}

	/** Sets the icon that {@code button} shows. */
	public static void setOnState(Vector2 button, Paint icon) {
		button.setNormalIcon(icon);
	}

	/** Sets the icon that {@code button} shows while pressed. */
	public static void setOffState(Vector2 button, Paint icon) {
		button.setPressedIcon(icon);
	}
}
