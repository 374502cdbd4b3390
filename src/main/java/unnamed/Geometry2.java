package unnamed;

import geometry.Point;

/**
 * The bounds of a piece of geometry: a box that grows to hold its points.
 */
public class Geometry2 extends BoundingBox {

	/** The coordinate of the box's centre along {@code axis} (0 for x, 1 for y, 2 for z). */
	public double getCenter(int axis) {
		Point center = getCenter();
		return axis == 0 ? center.x : axis == 1 ? center.y : center.z;
	}
}
