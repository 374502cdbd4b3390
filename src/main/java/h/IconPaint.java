package h;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.util.function.BooleanSupplier;

/**
 * An icon used as a paint: filling a shape with it draws the image scaled to the shape's bounds. An icon may
 * also stand for one of two others, chosen by a state each time it is drawn ({@link Icons#toggle}).
 */
public class IconPaint implements Paint {

	private final BufferedImage image;
	private final Paint on;
	private final Paint off;
	private final BooleanSupplier state;

	/** The icon of {@code image}. */
	IconPaint(BufferedImage image) {
		this(image, null, null, null);
	}

	/** The icon that is {@code on} while {@code state} holds, else {@code off}. */
	IconPaint(Paint on, Paint off, BooleanSupplier state) {
		this(null, on, off, state);
	}

	private IconPaint(BufferedImage image, Paint on, Paint off, BooleanSupplier state) {
		this.image = image;
		this.on = on;
		this.off = off;
		this.state = state;
	}

	/** The side of the icon, in pixels. */
	int getSize() {
		if (image != null)
			return image.getWidth();
		return current() instanceof IconPaint icon ? icon.getSize() : Icons.SIZE;
	}

	private Paint current() {
		return state.getAsBoolean() ? on : off;
	}

	@Override
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		Paint paint = image != null ? new TexturePaint(image, userBounds) : current();
		return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	@Override
	public int getTransparency() {
		return image != null ? image.getTransparency() : current().getTransparency();
	}
}
