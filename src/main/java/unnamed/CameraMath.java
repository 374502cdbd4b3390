package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;
import org.jogamp.vecmath.Point3d;

import Services.Direction3;
import Services.Matrix3;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Position3;
import Services.Vector3;

import geometry.GeoPoint;
import geometry.Node3;

/**
 * Static vector helpers for the 3D views: unit axes, sums and differences of points, directions,
 * midpoints, cross and dot products, closest points between lines, plane intersections, camera
 * frames and angle conversions. The scene is y-up; a camera looks along -z.
 * Results are new objects; arguments are left as they are.
 */
public final class CameraMath {

	/** Two lines whose directions are closer to parallel than this count as parallel. */
	private static final double EPSILON = 1.0E-12;

	/** The decimals of {@link #putFormattedValue}. */
	private static final int DECIMAL_PLACES = 5;

	private CameraMath() {
	}

	/** A new unit vector along x. */
	public static Point3 unitX() {
		return new Point3(1.0F, 0.0F, 0.0F);
	}

	/** A new unit vector along y. */
	public static Point3 unitY() {
		return new Point3(0.0F, 1.0F, 0.0F);
	}

	/** A new unit vector along z. */
	public static Point3 unitZ() {
		return new Point3(0.0F, 0.0F, 1.0F);
	}

	/** A new vector pointing up in the scene (+y). */
	public static Vector3 up() {
		return new Vector3(0.0, 1.0, 0.0);
	}

	/** The up direction of a new frame (+y). */
	public static Vector3 defaultUp() {
		return up();
	}

	/** The forward direction of a new frame: where a camera looks (-z). */
	public static Vector3 defaultForward() {
		return new Vector3(0.0, 0.0, -1.0);
	}

	/** The distance between two points. */
	public static double distance(Point33 a, Point33 b) {
		return a.distance(b);
	}

	/** The distance between two points in double precision. */
	public static double distance(Point32 a, Point32 b) {
		return a.distance(b);
	}

	/** The distance between two points of either precision. */
	public static double distance(GeoPoint a, GeoPoint b) {
		return a.toPoint3d().distance(b.toPoint3d());
	}

	/**
	 * The distance in the plane from (x, y) to the circle of {@code radius} about (cx, cy): negative inside the
	 * circle.
	 */
	public static double distance(double x, double y, double cx, double cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}

	/** The distance between (x1, y1, z1) and (x2, y2, z2). */
	public static double distanceBetween(double x1, double y1, double z1, double x2, double y2, double z2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double dz = z2 - z1;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** {@code p + distance * direction}. */
	public static Point33 offset(Point33 p, Point3 direction, double distance) {
		return new Point33((float) (p.x + distance * direction.x), (float) (p.y + distance * direction.y),
				(float) (p.z + distance * direction.z));
	}

	/** {@code p + distance * direction}. */
	public static Point32 offset(Point32 p, Vector3 direction, double distance) {
		return new Point32(p.x + distance * direction.x, p.y + distance * direction.y, p.z + distance * direction.z);
	}

	/** {@code p + distance * direction}, for a single-precision direction. */
	public static Point32 offset(Point32 p, Point3 direction, double distance) {
		return new Point32(p.x + distance * direction.x, p.y + distance * direction.y, p.z + distance * direction.z);
	}

	/** {@code p + v}. */
	public static Point32 plus(Point32 p, Vector3 v) {
		return offset(p, v, 1.0);
	}

	/** {@code p - v}. */
	public static Point32 minus(Point32 p, Vector3 v) {
		return offset(p, v, -1.0);
	}

	/** The vector {@code a - b}. */
	public static Vector3 subtract(Point32 a, Point32 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** {@code a - b}, for a single-precision {@code b}. */
	public static Vector3 subtract(Point32 a, Point33 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The vector from {@code from} to {@code to}. */
	public static Point3 difference(Point33 from, Point33 to) {
		return new Point3(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	/** The vector from {@code from} to {@code to}. */
	public static Vector3 difference(Point32 from, Point32 to) {
		return subtract(to, from);
	}

	/** The vector from {@code from} to {@code to}, for points of either precision. */
	public static Vector3 difference(GeoPoint from, GeoPoint to) {
		return difference(new Point32(from.toPoint3d()), new Point32(to.toPoint3d()));
	}

	/** The unit vector from {@code from} towards {@code to} (zero when the points are equal). */
	public static Point3 direction(Point33 from, Point33 to) {
		Point3 d = difference(from, to);
		if (d.length() > 0.0F) {
			d.normalize();
		}
		return d;
	}

	/** The unit vector from {@code from} towards {@code to} (zero when the points are equal). */
	public static Vector3 direction(Point32 from, Point32 to) {
		Vector3 d = difference(from, to);
		if (d.length() > 0.0) {
			d.normalize();
		}
		return d;
	}

	/** The point halfway between a and b. */
	public static Point33 midpoint(Point33 a, Point33 b) {
		Point33 m = new Point33();
		m.interpolate(a, b, 0.5F);
		return m;
	}

	/** The point halfway between a and b. */
	public static Point32 midpoint(Point32 a, Point32 b) {
		Point32 m = new Point32();
		m.interpolate(a, b, 0.5);
		return m;
	}

	/** The centre of the circle through a, b and c; null when they lie on one line. */
	public static Point33 circleCenter(Point33 a, Point33 b, Point33 c) {
		Vector3d u = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3d v = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3d n = new Vector3d();
		n.cross(u, v);
		double d = 2 * n.lengthSquared();
		if (d < 1e-18) {
			return null;
		}
		Vector3d t1 = new Vector3d();
		t1.cross(n, u);
		t1.scale(v.lengthSquared());
		Vector3d t2 = new Vector3d();
		t2.cross(v, n);
		t2.scale(u.lengthSquared());
		t1.add(t2);
		t1.scale(1 / d);
		return new Point33((float) (a.x + t1.x), (float) (a.y + t1.y), (float) (a.z + t1.z));
	}

	/** The cross product {@code a x b}. */
	public static Point3 cross(Point3 a, Point3 b) {
		Point3 c = new Point3();
		c.cross(a, b);
		return c;
	}

	/** The cross product {@code a x b}. */
	public static Vector3 cross(Vector3 a, Vector3 b) {
		Vector3 c = new Vector3();
		c.cross(a, b);
		return c;
	}

	/** The cross product {@code a x b} in double precision, of unit length when {@code normalize}. */
	public static Vector3 cross(Point3 a, Vector3 b, boolean normalize) {
		Vector3 c = cross(new Vector3(a), b);
		if (normalize && c.length() > 0.0) {
			c.normalize();
		}
		return c;
	}

	/** The dot product. */
	public static double dot(Point3 a, Point3 b) {
		return a.dot(b);
	}

	/** The dot product of two directions of either precision. */
	public static double dot(Node3 a, Node3 b) {
		return a.toVector3d().dot(b.toVector3d());
	}

	/**
	 * Whether two directions are alike: the cosine of their angle is at least {@code similarity}
	 * (its absolute value when {@code eitherSense}, so opposite directions count too).
	 */
	public static boolean isSimilarDirection(Vector3 a, Vector3 b, double similarity, boolean eitherSense) {
		double lengths = a.length() * b.length();
		if (lengths < EPSILON) {
			return false;
		}
		double cosine = a.dot(b) / lengths;
		return (eitherSense ? Math.abs(cosine) : cosine) >= similarity;
	}

	/**
	 * The parameters (s, t) of the points {@code p1 + s d1} and {@code p2 + t d2} closest to each other,
	 * or null when the lines are parallel.
	 */
	private static double[] closestParameters(Tuple3d p1, Tuple3d d1, Tuple3d p2, Tuple3d d2) {
		Vector3d u = new Vector3d(d1);
		Vector3d v = new Vector3d(d2);
		Vector3d w = new Vector3d();
		w.sub(p1, p2);
		double a = u.dot(u);
		double b = u.dot(v);
		double c = v.dot(v);
		double d = u.dot(w);
		double e = v.dot(w);
		double denominator = a * c - b * b;
		if (Math.abs(denominator) < EPSILON * Math.max(1.0, a * c)) {
			return null;
		}
		return new double[] {(b * e - c * d) / denominator, (a * e - b * d) / denominator};
	}

	private static Point32 along(Tuple3d p, Tuple3d d, double t) {
		return new Point32(p.x + t * d.x, p.y + t * d.y, p.z + t * d.z);
	}

	private static Point32 toPoint(Tuple3f t) {
		return new Point32(t);
	}

	private static Vector3 toVector(Tuple3f t) {
		return new Vector3(t);
	}

	/**
	 * The point on the line {@code (p1, d1)} closest to the line {@code (p2, d2)}, or null when they are
	 * parallel.
	 */
	public static Point32 closestPoint(Point32 p1, Vector3 d1, Point32 p2, Vector3 d2) {
		double[] st = closestParameters(p1, d1, p2, d2);
		return st == null ? null : along(p1, d1, st[0]);
	}

	/**
	 * The point on the line {@code (linePoint, lineDirection)} closest to the ray {@code (rayOrigin,
	 * rayDirection)}, or null when they are parallel. With {@code forwardOnly}, a line that is closest to
	 * the ray behind its origin gives the point closest to the origin itself.
	 */
	public static Point32 closestPointOnLine(Point32 rayOrigin, Vector3 rayDirection, Point33 linePoint, Point3 lineDirection,
			boolean forwardOnly) {
		Point32 origin = toPoint(linePoint);
		Vector3 direction = toVector(lineDirection);
		double[] st = closestParameters(rayOrigin, rayDirection, origin, direction);
		if (st == null) {
			return null;
		}
		if (forwardOnly && st[0] < 0.0) {
			Vector3 toOrigin = subtract(rayOrigin, origin);
			double dd = direction.dot(direction);
			return dd < EPSILON ? origin : along(origin, direction, toOrigin.dot(direction) / dd);
		}
		return along(origin, direction, st[1]);
	}

	/**
	 * Where the line {@code (p1, d1)} meets the line {@code (p2, d2)}: the midpoint of their closest
	 * points. Null when they are parallel, or with {@code exact} when they pass each other further apart
	 * than a millionth of their scale.
	 */
	public static Point32 intersect(Point33 p1, Point3 d1, Point33 p2, Point3 d2, boolean exact) {
		Point32 a = toPoint(p1);
		Point32 b = toPoint(p2);
		Vector3 u = toVector(d1);
		Vector3 v = toVector(d2);
		double[] st = closestParameters(a, u, b, v);
		if (st == null) {
			return null;
		}
		Point32 onFirst = along(a, u, st[0]);
		Point32 onSecond = along(b, v, st[1]);
		if (exact) {
			double scale = Math.max(1.0, Math.max(onFirst.distance(new Point32()), onSecond.distance(new Point32())));
			if (onFirst.distance(onSecond) > 1.0E-6 * scale) {
				return null;
			}
		}
		return midpoint(onFirst, onSecond);
	}

	/**
	 * Where the ray {@code (origin, direction)} meets the plane through {@code planePoint} with normal
	 * {@code planeNormal}; null when the ray runs parallel to the plane or points away from it.
	 */
	public static Point32 intersectPlane(Point32 planePoint, Vector3 planeNormal, Point32 origin, Vector3 direction) {
		double denominator = planeNormal.dot(direction);
		if (Math.abs(denominator) < EPSILON) {
			return null;
		}
		double t = planeNormal.dot(subtract(planePoint, origin)) / denominator;
		return t < 0.0 ? null : along(origin, direction, t);
	}

	/**
	 * The point {@code p} moved along {@code direction} onto the plane through {@code planePoint} with
	 * normal {@code planeNormal}; null when the direction runs parallel to the plane.
	 */
	public static Point32 projectOnPlane(Point32 planePoint, Vector3 planeNormal, Point33 p, Vector3 direction) {
		Point32 start = toPoint(p);
		double denominator = planeNormal.dot(direction);
		if (Math.abs(denominator) < EPSILON) {
			return null;
		}
		return along(start, direction, planeNormal.dot(subtract(planePoint, start)) / denominator);
	}

	/**
	 * The view transform of a camera at {@code eye} looking along {@code direction} with {@code up} as
	 * its up: it maps scene points into camera space (x right, y up, looking along -z).
	 */
	public static Matrix3 lookAt(Point32 eye, Vector3 up, Vector3 direction) {
		Vector3 forward = new Vector3(direction);
		forward.normalize();
		Vector3 side = cross(forward, up);
		side.normalize();
		Vector3 trueUp = cross(side, forward);
		Matrix3 view = new Matrix3();
		view.setRow(0, side.x, side.y, side.z, -side.dot(new Vector3(eye)));
		view.setRow(1, trueUp.x, trueUp.y, trueUp.z, -trueUp.dot(new Vector3(eye)));
		view.setRow(2, -forward.x, -forward.y, -forward.z, forward.dot(new Vector3(eye)));
		view.setRow(3, 0.0, 0.0, 0.0, 1.0);
		return view;
	}

	/** Degrees to radians. */
	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	/** Degrees to radians. */
	public static double toRadians(float degrees) {
		return Math.toRadians(degrees);
	}

	/** Radians to degrees. */
	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	/** An angle in radians as shown to the user: in degrees, in (-180, 180]. */
	public static double toDisplayValue(double radians) {
		return wrapAngle(Math.toDegrees(radians));
	}

	/** An angle in degrees brought into (-180, 180]. */
	public static double wrapAngle(double degrees) {
		double wrapped = degrees % 360.0;
		if (wrapped <= -180.0) {
			wrapped += 360.0;
		} else if (wrapped > 180.0) {
			wrapped -= 360.0;
		}
		return wrapped;
	}

	/** An angle in radians brought into (-pi, pi]. */
	public static double normalizeAngle(double radians) {
		return Math.toRadians(wrapAngle(Math.toDegrees(radians)));
	}

	/**
	 * Puts {@code value} as text under {@code key}: whole numbers as they are, other numbers with up to
	 * five decimals in French notation, anything else by its toString (null stays null).
	 */
	public static <K> void putFormattedValue(K key, Object value, Map<K, String> target) {
		String text;
		if (value == null) {
			text = null;
		} else if (value instanceof Number) {
			Number number = (Number) value;
			double d = number.doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1.0E15) {
				text = Long.toString((long) d);
			} else {
				DecimalFormat format = new DecimalFormat("0." + "#".repeat(DECIMAL_PLACES),
						DecimalFormatSymbols.getInstance(Locale.FRENCH));
				text = format.format(d);
			}
		} else {
			text = value.toString();
		}
		target.put(key, text);
	}

	/**
	 * Where the ray from {@code position} along {@code direction} meets the ground plane z = 0: the spot in the
	 * plan that a view ray points at. A ray parallel to the plane gives its start point projected onto the plane.
	 */
	public static Point32 project(Position3 position, Direction3 direction) {
		if (Math.abs(direction.z) < 1.0E-12) {
			return new Point32(position.x, position.y, 0.0);
		}
		double t = -position.z / direction.z;
		return new Point32(position.x + t * direction.x, position.y + t * direction.y, 0.0);
	}

	/**
	 * The point the ray from {@code eye} along {@code ray} picks: where it meets the ground plane z = 0, or one unit
	 * along the ray when it runs parallel to the plane or meets it behind the eye.
	 */
	public static Point32 pickPoint(GeoPoint eye, Node3 ray) {
		Point3d e = eye.toPoint3d();
		Vector3d d = ray.toVector3d();
		double t = Math.abs(d.z) > 1e-12 ? -e.z / d.z : -1;
		if (t < 0)
			t = 1;
		return new Point32(e.x + t * d.x, e.y + t * d.y, e.z + t * d.z);
	}
}
