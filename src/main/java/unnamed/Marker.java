package unnamed;

import java.awt.image.BufferedImage;

import Services.Point4;

/**
 * A marker on an image: the image it is placed on (or, for a layer, the image drawn around it; may be
 * null) and a point in that image's pixels. The position is also called its point or, for a layer, its
 * centre. The marker keeps the image's size after {@link #release()} drops the pixels.
 */
public class Marker {

	private BufferedImage image;
	private final int width;
	private final int height;
	private Point4 position;

	/** A marker on {@code image} (null when the image is not known), with no position yet. */
	public Marker(BufferedImage image) {
		this.image = image;
		this.width = image != null ? image.getWidth() : 0;
		this.height = image != null ? image.getHeight() : 0;
	}

	/** Drops the pixels of the image; its size is kept. */
	public void release() {
		image = null;
	}

	/** The width of the image in pixels, 0 when none was given. */
	public int getWidth() {
		return width;
	}

	/** The height of the image in pixels, 0 when none was given. */
	public int getHeight() {
		return height;
	}

	/** The position in image pixels, or null when it has none. */
	public Point4 getPosition() {
		return position;
	}

	public void setPosition(Point4 position) {
		this.position = position;
	}

	/** Same as {@link #getPosition()}. */
	public Point4 getPoint() {
		return position;
	}

	/** Same as {@link #setPosition(Point4)}. */
	public void setPoint(Point4 point) {
		this.position = point;
	}

	/** Places the middle of a layer's image at {@code center}: the same as {@link #setPosition(Point4)}. */
	public void setCenter(Point4 center) {
		this.position = center;
	}

	/**
	 * How far across the image the marker stands, as a share of the image's width (0 at the left edge,
	 * 1 at the right); NaN when it has no position or the width is not known.
	 */
	public double getShareOfWidth() {
		if (position == null || width <= 0)
			return Double.NaN;
		return position.x / (double) width;
	}
}
