package unnamed;

import Services.Point2;

/**
 * A box in the plane that grows to hold the points added to it; empty until the first point.
 */
public class Bounds2D {

	private final Point2 min = new Point2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Point2 max = new Point2(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	/** Grows the box to hold the point (x, y). */
	public void add(double x, double y) {
		min.x = Math.min(min.x, x);
		min.y = Math.min(min.y, y);
		max.x = Math.max(max.x, x);
		max.y = Math.max(max.y, y);
	}

	/** Whether {@code bounds} is given and holds a point. */
	public static boolean isValid(Bounds2D bounds) {
		return bounds != null && bounds.min.x <= bounds.max.x && bounds.min.y <= bounds.max.y;
	}

	/** The lowest corner of the box. */
	public Point2 getMin() {
		return min;
	}

	/** The highest corner of the box. */
	public Point2 getMax() {
		return max;
	}
}
