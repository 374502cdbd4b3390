package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * The frustum of a projection: its origin, view and up directions, half angles across and up (radians) and its
 * near and far planes.
 */
public class ProjectionGrid {

	private final Point32 origin;
	private final Vector3 direction;
	private final Vector3 up;
	private final double halfWidth;
	private final double halfHeight;
	private final double near;
	private final double far;

	public ProjectionGrid(Point32 origin, Vector3 direction, Vector3 up, double halfWidth, double halfHeight, double near,
			double far) {
		this.origin = origin;
		this.direction = direction;
		this.up = up;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
		this.near = near;
		this.far = far;
	}
}
