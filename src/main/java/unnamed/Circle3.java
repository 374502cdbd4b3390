package unnamed;

import java.util.List;

import Services.Point32;
import Services.Vector3;

/**
 * A circle in space fitted to points: the plane they lie in, its normal by least squares.
 */
public class Circle3 {

	/** The unit normal of the circle's plane. */
	public final Vector3 normal;

	private Circle3(Vector3 normal) {
		this.normal = normal;
	}

	/**
	 * The plane of the circle through {@code points}; null for fewer than {@code minCount} (and three) points, or
	 * when they lie on a line.
	 *
	 * @param upward whether the normal is turned to the side of positive z
	 */
	public static Circle3 fit(List<Point32> points, int minCount, boolean upward) {
		if (points == null || points.size() < Math.max(3, minCount)) {
			return null;
		}
		Point32 mean = new Point32();
		for (Point32 p : points) {
			mean.add(p);
		}
		mean.scale(1.0 / points.size());
		double[][] c = new double[3][3];
		for (Point32 p : points) {
			double[] d = { p.x - mean.x, p.y - mean.y, p.z - mean.z };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					c[i][j] += d[i] * d[j];
				}
			}
		}
		double[][] vectors = new double[3][];
		double[] values = eigen(c, vectors);
		int smallest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[smallest]) {
				smallest = i;
			}
		}
		int largest = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] > values[largest]) {
				largest = i;
			}
		}
		int middle = 3 - smallest - largest;
		if (smallest == largest || values[middle] <= 1e-12 * Math.max(values[largest], 1e-300)) {
			return null;
		}
		Vector3 normal = new Vector3(vectors[smallest][0], vectors[smallest][1], vectors[smallest][2]);
		normal.normalize();
		if (upward && normal.z < 0) {
			normal.negate();
		}
		return new Circle3(normal);
	}

	/** The eigenvalues of the symmetric matrix {@code a} (Jacobi rotations); their vectors go to {@code vectors}. */
	private static double[] eigen(double[][] a, double[][] vectors) {
		double[][] s = { a[0].clone(), a[1].clone(), a[2].clone() };
		double[][] e = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		for (int sweep = 0; sweep < 50; sweep++) {
			double off = Math.abs(s[0][1]) + Math.abs(s[0][2]) + Math.abs(s[1][2]);
			if (off < 1e-15) {
				break;
			}
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (s[p][q] == 0) {
						continue;
					}
					double theta = (s[q][q] - s[p][p]) / (2 * s[p][q]);
					double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					if (theta == 0) {
						t = 1;
					}
					double cos = 1 / Math.sqrt(t * t + 1);
					double sin = t * cos;
					for (int k = 0; k < 3; k++) {
						double skp = s[k][p];
						double skq = s[k][q];
						s[k][p] = cos * skp - sin * skq;
						s[k][q] = sin * skp + cos * skq;
					}
					for (int k = 0; k < 3; k++) {
						double spk = s[p][k];
						double sqk = s[q][k];
						s[p][k] = cos * spk - sin * sqk;
						s[q][k] = sin * spk + cos * sqk;
					}
					for (int k = 0; k < 3; k++) {
						double ekp = e[k][p];
						double ekq = e[k][q];
						e[k][p] = cos * ekp - sin * ekq;
						e[k][q] = sin * ekp + cos * ekq;
					}
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			vectors[i] = new double[] { e[0][i], e[1][i], e[2][i] };
		}
		return new double[] { s[0][0], s[1][1], s[2][2] };
	}
}
