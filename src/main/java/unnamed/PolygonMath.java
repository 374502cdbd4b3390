package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import Services.Vector3;

/**
 * Measures of polygons in space.
 */
public final class PolygonMath {

	private PolygonMath() {
	}

	/**
	 * The unit normal of the polygon through {@code points} (in order), by Newell's method: it points to the side
	 * from which the points run counter-clockwise. Zero for fewer than three points or points on a line.
	 */
	public static Vector3 normal(List<? extends Tuple3f> points) {
		Vector3 n = PlaneFit.normalOf(points, 0, true);
		return n != null ? n : new Vector3();
	}
}
