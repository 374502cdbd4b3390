package unnamed;

import Services.Point3;

/**
 * Vector arithmetic on points.
 */
public final class VectorMath {

	private VectorMath() {
	}

	/** The cross product {@code a} x {@code b}, as a new point. */
	public static Point3 cross(Point3 a, Point3 b) {
		Point3 result = new Point3();
		result.cross(a, b);
		return result;
	}
}
