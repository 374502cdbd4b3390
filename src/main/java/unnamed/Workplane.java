package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * The plane points are put on when the pointer hits nothing: a point of it and its normal.
 */
public class Workplane {

	private final Point32 origin;
	private final Vector3 normal;

	public Workplane(Point32 origin, Vector3 normal) {
		this.origin = new Point32(origin);
		this.normal = new Vector3(normal);
		this.normal.normalize();
	}

	/** Where the ray from {@code from} along {@code direction} meets the plane, or null when it runs along the plane or away from it. */
	public Point32 intersect(Point32 from, Vector3 direction) {
		return CameraMath.intersectPlane(origin, normal, from, direction);
	}
}
