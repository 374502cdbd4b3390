package unnamed;

import Services.Point33;
import Services.Vector3;

import java.util.List;

/**
 * The plane through points.
 */
public final class PlaneFit {

	private PlaneFit() {
	}

	/**
	 * The unit normal of the plane through {@code points} (Newell's method, which also takes non-planar outlines),
	 * or null when there are fewer than three points or they lie on one line.
	 */
	public static Vector3 normalOf(List<Point33> points) {
		if (points == null || points.size() < 3)
			return null;
		Vector3 n = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Point33 p = points.get(i);
			Point33 q = points.get((i + 1) % points.size());
			n.x += (p.y - q.y) * (p.z + q.z);
			n.y += (p.z - q.z) * (p.x + q.x);
			n.z += (p.x - q.x) * (p.y + q.y);
		}
		double length = n.length();
		if (length < 1e-12)
			return null;
		n.scale(1 / length);
		return n;
	}
}
