package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A point over an image, placed by the user: while it is being placed it follows the mouse pointer, and a click
 * puts it down. A point put down is done: it is not taken again, and the next click takes the next point.
 */
public class PointElement extends Element {

	/** The radius of the mark drawn, in view pixels. */
	static final int RADIUS = 5;

	private final String name;
	private Point2D position;
	private Point2D pointer;
	private boolean placed;

	/** A point named {@code name}, at {@code position} (image coordinates; null while it is not placed). */
	public PointElement(ShapeCanvas canvas, String name, Point2D position) {
		super(canvas);
		this.name = name;
		this.position = position;
	}

	/** Where the point is (image coordinates), or null while it is not placed. */
	public Point2D getPosition() {
		return position;
	}

	/** Where the mouse pointer is now (image coordinates). */
	public void setPointer(Point2D pointer) {
		this.pointer = pointer;
	}

	/** Puts the point down at {@code p} (image coordinates); the canvas lets it go. */
	public void place(Point2D p) {
		this.position = p;
		this.placed = true;
		canvas.reset();
		Log.logger.debug(name + " placed at " + p);
	}

	@Override
	public boolean canSelect() {
		return true;
	}

	/** Ready to be taken: neither taken now nor put down yet. */
	@Override
	public boolean isReady() {
		return !isActive() && !placed;
	}

	@Override
	public Point2D getAnchor() {
		return position;
	}

	@Override
	public void paint(Graphics g, AffineTransform transform, boolean active) {
		Point2D at = active && pointer != null ? pointer : position;
		if (at == null) {
			return;
		}
		Point2D p = transform.transform(at, null);
		int x = (int) Math.round(p.getX());
		int y = (int) Math.round(p.getY());
		g.setColor(active ? Color.YELLOW : Color.RED);
		g.drawOval(x - RADIUS, y - RADIUS, 2 * RADIUS, 2 * RADIUS);
		g.drawLine(x - RADIUS, y, x + RADIUS, y);
		g.drawLine(x, y - RADIUS, x, y + RADIUS);
		g.drawString(name, x + RADIUS + 2, y - RADIUS);
	}

	@Override
	public String toString() {
		return name + " " + position;
	}
}
