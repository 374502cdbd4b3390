package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import Services.Point32;
import Services.Vector3;

/**
 * Fits lines through points: the axis that runs along a pipe's traced points.
 */
public final class PathMerger {

	private static final int ITERATIONS = 50;

	private PathMerger() {
	}

	/**
	 * The least-squares line through {@code points}: a frame at their centroid whose axis is the direction
	 * they spread most along. Null for fewer than two points or when they all coincide.
	 */
	public static Matrix fitLine(List<Point32> points) {
		if (points == null || points.size() < 2) {
			return null;
		}
		Point32 centroid = new Point32();
		for (Point32 p : points) {
			centroid.add(p);
		}
		centroid.scale(1.0 / points.size());
		double[][] c = new double[3][3];
		for (Point32 p : points) {
			double[] d = { p.x - centroid.x, p.y - centroid.y, p.z - centroid.z };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					c[i][j] += d[i] * d[j];
				}
			}
		}
		Vector3 direction = principalAxis(c, points.get(points.size() - 1), points.get(0));
		if (direction == null) {
			return null;
		}
		Matrix frame = new Matrix();
		frame.setOrigin((Tuple3d) centroid);
		frame.setAxis(direction, false);
		return frame;
	}

	/**
	 * The eigenvector of the largest eigenvalue of the symmetric matrix {@code c} (power iteration), turned to
	 * point from {@code first} towards {@code last}; null when {@code c} is zero.
	 */
	private static Vector3 principalAxis(double[][] c, Point32 last, Point32 first) {
		Vector3 v = new Vector3(last.x - first.x, last.y - first.y, last.z - first.z);
		if (v.length() == 0) {
			v = new Vector3(1, 1, 1);
		}
		v.normalize();
		for (int k = 0; k < ITERATIONS; k++) {
			Vector3 next = new Vector3(c[0][0] * v.x + c[0][1] * v.y + c[0][2] * v.z, c[1][0] * v.x + c[1][1] * v.y + c[1][2] * v.z,
					c[2][0] * v.x + c[2][1] * v.y + c[2][2] * v.z);
			double length = next.length();
			if (length == 0) {
				return null;
			}
			next.scale(1 / length);
			v = next;
		}
		if (v.x * (last.x - first.x) + v.y * (last.y - first.y) + v.z * (last.z - first.z) < 0) {
			v.negate();
		}
		return v;
	}
}
