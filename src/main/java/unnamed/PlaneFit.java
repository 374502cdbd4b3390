package unnamed;

import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * The plane through points.
 */
public final class PlaneFit {

	/** The plane fitted to points: a point on it, its unit normal and the largest distance of a point from it. */
	public static final class Fit {
		public Point32 planePoint;
		public Vector3 planeNormal;
		public double residual;
	}

	private PlaneFit() {
	}

	/**
	 * The unit normal of the plane through {@code points} (Newell's method, which also takes non-planar outlines),
	 * or null when there are fewer than three points or they lie on one line.
	 */
	public static Vector3 normalOf(List<Point33> points) {
		return normalOf(points, 1e-12, true);
	}

	// Newell's normal of the points, the last joined to the first when closed; null when not longer than epsilon.
	static Vector3 normalOf(List<? extends Tuple3f> points, double epsilon, boolean closed) {
		if (points == null || points.size() < 3)
			return null;
		Vector3 n = new Vector3();
		for (int i = 0; i < (closed ? points.size() : points.size() - 1); i++) {
			Tuple3f p = points.get(i);
			Tuple3f q = points.get((i + 1) % points.size());
			n.x += (p.y - q.y) * (p.z + q.z);
			n.y += (p.z - q.z) * (p.x + q.x);
			n.z += (p.x - q.x) * (p.y + q.y);
		}
		double length = n.length();
		if (length <= epsilon)
			return null;
		n.scale(1 / length);
		return n;
	}

	/**
	 * The plane through the points of {@code contours}: through their centroid, with the normal of the first contour
	 * that has one (a contour whose Newell normal is shorter than {@code epsilon} has none; each contour's last point
	 * joins its first when {@code closed}); its residual is the largest distance of a point from it (infinite without
	 * a normal).
	 */
	public static Fit fit(List<List<Point33>> contours, double epsilon, boolean closed) {
		Fit fit = new Fit();
		fit.planePoint = new Point32();
		int count = 0;
		for (List<Point33> contour : contours) {
			for (Point33 p : contour) {
				fit.planePoint.x += p.x;
				fit.planePoint.y += p.y;
				fit.planePoint.z += p.z;
				count++;
			}
			if (fit.planeNormal == null)
				fit.planeNormal = normalOf(contour, epsilon, closed);
		}
		if (count > 0)
			fit.planePoint.scale(1.0 / count);
		fit.residual = fit.planeNormal == null ? Double.POSITIVE_INFINITY : 0;
		if (fit.planeNormal == null)
			return fit;
		for (List<Point33> contour : contours) {
			for (Point33 p : contour) {
				double d = Math.abs((p.x - fit.planePoint.x) * fit.planeNormal.x + (p.y - fit.planePoint.y) * fit.planeNormal.y
						+ (p.z - fit.planePoint.z) * fit.planeNormal.z);
				fit.residual = Math.max(fit.residual, d);
			}
		}
		return fit;
	}
}
