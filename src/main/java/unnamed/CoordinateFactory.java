package unnamed;

import java.util.Locale;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point32;
import Services.Point33;

/**
 * Static conversions between the two coordinate conventions of the app: data files and exports are
 * z-up (x east, y north, z up), the scene is y-up (x right, y up, z towards the viewer), so that the
 * ground is the x-z plane. Also maps ground points to homogeneous 2D vectors and back, and formats
 * transforms as text.
 */
public final class CoordinateFactory {

	/** The rotation that takes z-up coordinates to the y-up scene: (x, y, z) becomes (x, z, -y). */
	private static final Matrix3 Z_UP_TO_SCENE = new Matrix3(new double[] {
			1.0, 0.0, 0.0, 0.0,
			0.0, 0.0, 1.0, 0.0,
			0.0, -1.0, 0.0, 0.0,
			0.0, 0.0, 0.0, 1.0});

	private CoordinateFactory() {
	}

	/** A new copy of the transform applied to z-up data that has no transform of its own. */
	public static Matrix3 defaultMatrix() {
		return new Matrix3(Z_UP_TO_SCENE);
	}

	/** The z-up point {@code p} in scene coordinates, as a new point. */
	public static Point33 toWorld(Point33 p) {
		Point33 result = new Point33(p);
		Z_UP_TO_SCENE.transform(result);
		return result;
	}

	/** The transform {@code m}, given in z-up coordinates, expressed in scene coordinates (a new matrix). */
	public static Matrix3 toWorld(Matrix3 m) {
		return AngleCalculator.multiply(Z_UP_TO_SCENE, m, AngleCalculator.inverse(Z_UP_TO_SCENE));
	}

	/** The transform {@code m}, given in scene coordinates, expressed in z-up coordinates for export (a new matrix). */
	public static Matrix3 convert(Matrix3 m) {
		return AngleCalculator.multiply(AngleCalculator.inverse(Z_UP_TO_SCENE), m, Z_UP_TO_SCENE);
	}

	/** {@code p} transformed in place by {@code m} (left as it is when {@code m} is null); returns {@code p}. */
	public static Point32 transformPoint(Point32 p, Matrix3 m) {
		if (m != null) {
			m.transform(p);
		}
		return p;
	}

	/** The ground position of the scene point {@code p} as the homogeneous 2D vector (x, z, 1). */
	public static Point32 toHomogeneous(Point32 p) {
		return new Point32(p.x, p.z, 1.0);
	}

	/** The scene point on the ground (y = 0) of the homogeneous 2D vector {@code v}; see {@link #toHomogeneous}. */
	public static Point32 fromHomogeneous(Point32 v) {
		double w = v.z == 0.0 ? 1.0 : v.z;
		return new Point32(v.x / w, 0.0, v.y / w);
	}

	/**
	 * The transform as text: its rows in brackets, values with six decimals. Without
	 * {@code withTranslation} only the 3x3 rotation part is given; with {@code multiLine} each row is
	 * on a line of its own.
	 */
	public static String formatMatrix(Matrix4 m, boolean withTranslation, boolean multiLine) {
		int size = withTranslation ? 4 : 3;
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < size; row++) {
			if (row > 0) {
				text.append(multiLine ? "\n" : " ");
			}
			text.append('[');
			for (int col = 0; col < size; col++) {
				if (col > 0) {
					text.append(' ');
				}
				text.append(String.format(Locale.US, "%.6f", m.getElement(row, col)));
			}
			text.append(']');
		}
		return text.toString();
	}
}
