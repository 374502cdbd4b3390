package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Vector3;

import geometry.GeoPoint;

/**
 * Static helpers for 4x4 transforms: identities, inverses, products, frames built from axes,
 * rotations from spherical angles, and reading and writing matrices in binary and text form.
 * Products are taken left to right: {@code multiply(a, b, c)} is {@code a * b * c}.
 */
public final class AngleCalculator {

	/** Below this length an axis counts as zero. */
	private static final double EPSILON = 1.0E-9;

	private AngleCalculator() {
	}

	/** A new identity transform. */
	public static Matrix3 identity() {
		Matrix3 m = new Matrix3();
		m.setIdentity();
		return m;
	}

	/** A new identity transform (same as {@link #identity()}). */
	public static Matrix3 identityMatrix3() {
		return identity();
	}

	/** A new identity transform, for callers that fill it in afterwards. */
	public static Matrix3 createMatrix3() {
		return identity();
	}

	/** A new single-precision identity transform. */
	public static Matrix4 identityMatrix4() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	/** A new single-precision identity transform, for callers that fill it in afterwards. */
	public static Matrix4 createMatrix4() {
		return identityMatrix4();
	}

	/** {@code m} in double precision, as a new matrix (null for null). */
	public static Matrix3 toMatrix3(Matrix4 m) {
		return m == null ? null : new Matrix3(m);
	}

	/** The inverse of {@code m} as a new matrix; {@code m} is left as it is. */
	public static Matrix3 inverse(Matrix3 m) {
		Matrix3 result = new Matrix3(m);
		result.invert();
		return result;
	}

	/** The inverse of {@code m} as a new matrix; {@code m} is left as it is. */
	public static Matrix4 inverse(Matrix4 m) {
		Matrix4 result = new Matrix4(m);
		result.invert();
		return result;
	}

	/** The inverse of {@code m} as a new matrix (same as {@link #inverse(Matrix4)}). */
	public static Matrix4 invert(Matrix4 m) {
		return inverse(m);
	}

	/** The product of the matrices, left to right; null entries are skipped (identity when none is left). */
	public static Matrix3 multiply(Matrix3... matrices) {
		Matrix3 result = identity();
		for (Matrix3 m : matrices) {
			if (m != null) {
				result.mul(m);
			}
		}
		return result;
	}

	/** The product of the matrices, left to right; null entries are skipped (identity when none is left). */
	public static Matrix4 multiply(Matrix4... matrices) {
		Matrix4 result = identityMatrix4();
		for (Matrix4 m : matrices) {
			if (m != null) {
				result.mul(m);
			}
		}
		return result;
	}

	/** The product {@code a * b} in double precision; a null factor counts as identity. */
	public static Matrix3 multiply(Matrix4 a, Matrix3 b) {
		return combine(a, b);
	}

	/** The product of the matrices, left to right (same as {@link #multiply(Matrix3...)}). */
	public static Matrix3 multiplyAll(Matrix3... matrices) {
		return multiply(matrices);
	}

	/**
	 * The product of the given transforms, left to right, in double precision. Each entry is a
	 * {@link Matrix4d} (such as {@link Matrix3}) or a {@link Matrix4f} (such as {@link Matrix4}); null
	 * entries are skipped.
	 *
	 * @throws IllegalArgumentException when an entry is no matrix
	 */
	public static Matrix3 combine(Object... parts) {
		Matrix3 result = identity();
		for (Object part : parts) {
			if (part == null) {
				continue;
			}
			if (part instanceof Matrix4d) {
				result.mul((Matrix4d) part);
			} else if (part instanceof Matrix4f) {
				result.mul(new Matrix4d((Matrix4f) part));
			} else {
				throw new IllegalArgumentException("not a matrix: " + part.getClass().getName());
			}
		}
		return result;
	}

	/**
	 * The angles about X, Y and Z (radians) of the rotation in {@code m}, taken as Z after Y after X.
	 */
	public static double[] extractAngles(Matrix3 m) {
		double cosY = Math.hypot(m.m00, m.m10);
		if (cosY > 1e-9)
			return new double[] { Math.atan2(m.m21, m.m22), Math.atan2(-m.m20, cosY), Math.atan2(m.m10, m.m00) };
		return new double[] { Math.atan2(-m.m12, m.m11), Math.atan2(-m.m20, cosY), 0 };
	}

	/** The point (x, y, z) transformed by {@code m} (as is when {@code m} is null). */
	public static Point32 rotate(double x, double y, double z, Matrix3 m) {
		Point32 p = new Point32(x, y, z);
		if (m != null) {
			m.transform(p);
		}
		return p;
	}

	/**
	 * Sets {@code out} to the unit vector of the spherical angles {@code angles}: x is the azimuth in the
	 * x-y plane, y the elevation towards z (both in radians).
	 */
	public static void sphericalToCartesian(Point2 angles, Point32 out) {
		double azimuth = angles.x;
		double elevation = angles.y;
		double cosElevation = Math.cos(elevation);
		out.set(cosElevation * Math.cos(azimuth), cosElevation * Math.sin(azimuth), Math.sin(elevation));
	}

	/** The transform whose rotation columns are the three axes and whose translation is {@code origin}. */
	public static Matrix3 toMatrix(Vector3 axisX, Vector3 axisY, Vector3 axisZ, Point32 origin) {
		Matrix3 m = identity();
		m.setColumn(0, axisX.x, axisX.y, axisX.z, 0.0);
		m.setColumn(1, axisY.x, axisY.y, axisY.z, 0.0);
		m.setColumn(2, axisZ.x, axisZ.y, axisZ.z, 0.0);
		if (origin != null) {
			m.setTranslation(new Vector3d(origin));
		}
		return m;
	}

	/**
	 * The single-precision transform whose rotation columns are the three axes (as given, not made unit) and whose
	 * translation is {@code origin}.
	 */
	public static Matrix4 fromAxes(GeoPoint origin, Point3 axisX, Point3 axisY, Point3 axisZ) {
		return new Matrix4(toMatrix(new Vector3(axisX), new Vector3(axisY), new Vector3(axisZ), new Point32(origin.toPoint3d())));
	}

	/**
	 * The rotation that turns the unit axes onto the three given axes, as axis and angle, or null when an
	 * axis is missing or zero.
	 */
	public static AxisAngle4d computeAxisAngle(Vector3 axisX, Vector3 axisY, Vector3 axisZ) {
		if (axisX == null || axisY == null || axisZ == null) {
			return null;
		}
		Vector3d[] axes = {new Vector3d(axisX), new Vector3d(axisY), new Vector3d(axisZ)};
		Matrix3d rotation = new Matrix3d();
		for (int i = 0; i < 3; i++) {
			if (axes[i].length() < EPSILON) {
				return null;
			}
			axes[i].normalize();
			rotation.setColumn(i, axes[i]);
		}
		AxisAngle4d result = new AxisAngle4d();
		result.set(rotation);
		return result;
	}

	/** Row {@code row} of {@code m} applied to the homogeneous point (x, y, z, w): the new x for row 0. */
	private static double transformRow(int row, double x, double y, double z, double w, Matrix4 m) {
		return m.getElement(row, 0) * x + m.getElement(row, 1) * y + m.getElement(row, 2) * z + m.getElement(row, 3) * w;
	}

	/** The x of (x, y, z, w) transformed by {@code m}; w is 1 for a point, 0 for a direction. */
	public static double transformX(double x, double y, double z, double w, Matrix4 m) {
		return transformRow(0, x, y, z, w, m);
	}

	/** The y of (x, y, z, w) transformed by {@code m}; w is 1 for a point, 0 for a direction. */
	public static double transformY(double x, double y, double z, double w, Matrix4 m) {
		return transformRow(1, x, y, z, w, m);
	}

	/** The z of (x, y, z, w) transformed by {@code m}; w is 1 for a point, 0 for a direction. */
	public static double transformZ(double x, double y, double z, double w, Matrix4 m) {
		return transformRow(2, x, y, z, w, m);
	}

	/**
	 * Writes {@code m} to {@code out}: a flag saying whether a matrix follows, then its 16 values row by row
	 * as floats. {@link #readMatrix(DataInputStream, boolean)} reads it back.
	 */
	public static void writeMatrix(Matrix4 m, DataOutputStream out) throws IOException {
		out.writeBoolean(m != null);
		if (m == null) {
			return;
		}
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				out.writeFloat(m.getElement(row, col));
			}
		}
	}

	/**
	 * Writes {@code m} to {@code out} as {@link #writeMatrix(Matrix4, DataOutputStream)} does, for a file of
	 * the given format version and export options (both only logged: the matrix format is the same in all).
	 */
	public static void writeMatrix(Matrix4 m, DataOutputStream out, String version, String options) throws IOException {
		Log.logger.trace("matrix for version {} ({})", version, options);
		writeMatrix(m, out);
	}

	/**
	 * Reads a matrix written by {@link #writeMatrix(Matrix4, DataOutputStream)}. When the stream says no
	 * matrix follows, the result is an identity if {@code identityIfMissing}, else null.
	 */
	public static Matrix4 readMatrix(DataInputStream in, boolean identityIfMissing) throws IOException {
		if (!in.readBoolean()) {
			return identityIfMissing ? identityMatrix4() : null;
		}
		Matrix4 m = new Matrix4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				m.setElement(row, col, in.readFloat());
			}
		}
		return m;
	}

	/**
	 * The matrix in the text file {@code path}: 16 numbers, row by row, separated by blanks, commas or semicolons;
	 * null (logged) when the file cannot be read or holds no such matrix.
	 */
	public static Matrix3 readMatrix(Path path) {
		try {
			Matrix3 m = parseMatrix(Files.readString(path));
			if (m == null)
				Log.logger.error("{}: no matrix of 16 numbers", path);
			return m;
		} catch (IOException e) {
			Log.logger.error(Log.toMessage(e));
			return null;
		}
	}

	/** The matrix of 16 numbers, row by row, in {@code text}; null when it holds another count or no numbers. */
	public static Matrix3 parseMatrix(String text) {
		String[] values = text.trim().split("[\\s,;]+");
		if (values.length != 16)
			return null;
		double[] v = new double[16];
		try {
			for (int i = 0; i < 16; i++)
				v[i] = Double.parseDouble(values[i]);
		} catch (NumberFormatException e) {
			return null;
		}
		return new Matrix3(v);
	}

	/**
	 * Sets one row of {@code m} from a "key=value" line split in two: the key ends with the row number
	 * (0 to 3) and the value holds up to four numbers separated by blanks, commas or semicolons.
	 * A line without a row number is logged and skipped.
	 */
	public static void readMatrixRow(String[] parts, Matrix4 m) {
		String key = parts[0].trim();
		int row = key.isEmpty() ? -1 : Character.digit(key.charAt(key.length() - 1), 10);
		if (row < 0 || row > 3 || parts.length < 2) {
			Log.logger.warn("no matrix row in {}", String.join("=", parts));
			return;
		}
		String[] values = parts[1].trim().split("[\\s,;]+");
		for (int col = 0; col < 4 && col < values.length; col++) {
			m.setElement(row, col, Float.parseFloat(values[col]));
		}
	}

	/** The first lines of an item's text description: its id. The list can be added to. */
	public static List<String> headerLines(long id) {
		List<String> lines = new ArrayList<>();
		lines.add("id=" + id);
		return lines;
	}

	/** The 16 values of {@code m}, row by row, separated by blanks (null for no matrix). */
	public static String describe(Matrix3 m) {
		if (m == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(String.format(Locale.US, "%.9g", m.getElement(row, col)));
			}
		}
		return text.toString();
	}
}
