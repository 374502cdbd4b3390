package unnamed;

import Services.Matrix3;
import Services.Point32;
import Services.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import e.E;
import geometry.GeoPoint;

/**
 * Builds the transforms of the coordinate dialog and of imports. Products are taken left to right, as in
 * {@link AngleCalculator#combine}.
 */
public final class ResultBuilder {

	/** Turns a model whose up axis is Y (as OBJ files have it) so that its up axis is Z: +90 degrees about X. */
	public static final Matrix3 DEFAULT = new Matrix3(new double[] {
			1, 0, 0, 0,
			0, 0, -1, 0,
			0, 1, 0, 0,
			0, 0, 0, 1 });

	private ResultBuilder() {
	}

	/**
	 * The transform of the coordinate dialog, in the local coordinates of {@code context}. Positions are given in
	 * the coordinate format the application shows ({@link App#getFormatSpec()}).
	 *
	 * @param relative     whether {@code absolute} is an offset to move by, rather than the place to move to
	 * @param position     where the document is now
	 * @param absolute     the offset, or the new place of {@code position}
	 * @param target       the point scaled about
	 * @param scale        the scale along each local axis
	 * @param context      the project (null: world coordinates)
	 * @param targetFormat the format the coordinates are taken to (null: unchanged)
	 * @param sourceFormat the format the coordinates are given in (null: unchanged)
	 */
	public static Matrix3 build(boolean relative, Point32 position, Vector3 absolute, Vector3 target, Vector3 scale,
			Document3 context, ImportFormat targetFormat, ImportFormat sourceFormat) {
		Matrix3 shownToLocal = App.getInstance().getFormatSpec().getFormatTransform();
		if (context != null) {
			shownToLocal = AngleCalculator.multiply(context.getTransform(true), shownToLocal);
		}
		Point32 from = new Point32(position);
		shownToLocal.transform(from);
		Vector3 move = new Vector3(absolute);
		if (relative) {
			shownToLocal.transform(move);
		} else {
			Point32 to = new Point32(absolute);
			shownToLocal.transform(to);
			move.sub(to, from);
		}
		Point32 pivot = new Point32(target);
		shownToLocal.transform(pivot);

		Matrix3 scaling = AngleCalculator.identity();
		scaling.m00 = scale.x;
		scaling.m11 = scale.y;
		scaling.m22 = scale.z;
		Matrix3 formats = (targetFormat == null || sourceFormat == null) ? null
				: AngleCalculator.multiply(AngleCalculator.inverse(targetFormat.getFormatTransform()), sourceFormat.getFormatTransform());
		return AngleCalculator.combine(translation(move.x, move.y, move.z), translation(pivot.x, pivot.y, pivot.z),
				scaling, translation(-pivot.x, -pivot.y, -pivot.z), formats);
	}

	/**
	 * The transform that takes the coordinates of an imported file to the project's local coordinates: scaled by
	 * the file's unit, corrected by the stored calibration, taken from the file's format to the world, then to the
	 * project.
	 *
	 * @param resolution  the size of the file's unit in metres
	 * @param calibration the stored calibration of the file, or null
	 * @param formatName  the name of the file's coordinate format ({@link ImportFormat#getSampleName()}); null or
	 *                    unknown for world coordinates
	 * @param transform   the project's local-to-world transform, or null for world coordinates
	 */
	public static Matrix3 build(double resolution, Matrix3 calibration, String formatName, Matrix3 transform) {
		Matrix3 scaling = AngleCalculator.identity();
		scaling.setScale(resolution);
		Matrix3 formatToWorld = null;
		for (ImportFormat format : App.getFormats(true)) {
			if (format.getSampleName().equals(formatName)) {
				formatToWorld = format.getFormatTransform();
				break;
			}
		}
		Matrix3 worldToLocal = transform != null ? AngleCalculator.inverse(transform) : null;
		return AngleCalculator.combine(worldToLocal, formatToWorld, calibration, scaling);
	}

	/** The vector (x, y, z). */
	public static E create(double x, double y, double z) {
		return new E(x, y, z);
	}

	/** The point {@code point} taken by {@code matrix}, as a new point. */
	public static Point32 build(GeoPoint point, Matrix3 matrix) {
		Point32 result = new Point32(point.toPoint3d());
		matrix.transform(result);
		return result;
	}

	/** The box of the vector from the origin to {@code tip}: it holds both of its ends. */
	public static GeometryData buildVector(Point32 tip) {
		GeometryData box = new GeometryData();
		box.extend(0, 0, 0);
		box.include(tip);
		return box;
	}

	/** The point {@code p} as the application's point type. */
	public static Point32 convert(Point3d p) {
		return new Point32(p);
	}

	/** The vector {@code v} as the application's vector type. */
	public static Vector3 convert(Vector3d v) {
		return new Vector3(v);
	}

	/** A translation by (x, y, z). */
	private static Matrix3 translation(double x, double y, double z) {
		Matrix3 m = AngleCalculator.identity();
		m.m03 = x;
		m.m13 = y;
		m.m23 = z;
		return m;
	}

	/** The point {@code p} moved by {@code transform} (a new point). */
	public static Point32 build(Point32 p, Matrix3 transform) {
		Point32 moved = new Point32(p);
		transform.transform(moved);
		return moved;
	}
}
