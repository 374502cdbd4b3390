package unnamed;

/**
 * The bounds of a piece of geometry: a box that grows to hold its points.
 */
public class Geometry2 extends BoundingBox {

	/** Whether {@code range} holds any point. */
	public static boolean isValid(Geometry2 range) {
		return range != null && range.isDefined();
	}

	/** The middle of the box along {@code axis} (0 for x, 1 for y, 2 for z). */
	public double getCenter(int axis) {
		return axis == 0 ? (getMinX() + getMaxX()) / 2 : axis == 1 ? (getMinY() + getMaxY()) / 2 : (getMinZ() + getMaxZ()) / 2;
	}
}
