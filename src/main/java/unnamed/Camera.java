package unnamed;

import Services.Point32;
import Services.Vector3;
import Services.Vector33;

import geometry.GeoPoint;

import org.jogamp.vecmath.Point3d;

/**
 * A viewpoint that a projection of the scene is traced from.
 */
public interface Camera {

	/**
	 * Where the ray from {@code from} along the unit vector {@code ray} first meets the sphere of {@code radius}
	 * about {@code centre}; null when it misses or when there is no ray.
	 */
	static Point32 projectPoint(Point32 centre, double radius, Point32 from, Vector3 ray) {
		SurfacePoint hit = SphereSolver.intersect(from, ray, centre, radius);
		return hit == null ? null : hit.getPoint();
	}

	/** The step from {@code b} to {@code a}: {@code a - b}. */
	static Vector33 directionBetween(GeoPoint a, GeoPoint b) {
		Point3d p = a.toPoint3d();
		Point3d q = b.toPoint3d();
		return new Vector33(p.x - q.x, p.y - q.y, p.z - q.z);
	}

	/** The point {@code p} moved by {@code step}: {@code p + step}. */
	static Point32 offsetBy(GeoPoint p, Vector33 step) {
		Point32 moved = new Point32(p.toPoint3d());
		moved.add(step);
		return moved;
	}

	/** The distance between two points of either precision. */
	static double distance(GeoPoint a, GeoPoint b) {
		return CameraMath.distance(a, b);
	}
}
