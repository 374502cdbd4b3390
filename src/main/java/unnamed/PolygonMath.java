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
		Vector3 n = new Vector3();
		int count = points.size();
		for (int i = 0; i < count; i++) {
			Tuple3f a = points.get(i);
			Tuple3f b = points.get((i + 1) % count);
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		if (n.lengthSquared() > 0.0) {
			n.normalize();
		}
		return n;
	}
}
