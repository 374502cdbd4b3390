package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * The frustum of a projection: its origin, view and up directions, half angles across and up (radians) and its
 * near and far planes.
 */
public class ProjectionGrid {

	/** The frustum of the given bounds: nothing reads them back, so they are not kept. */
	public ProjectionGrid(Point32 origin, Vector3 direction, Vector3 up, double halfWidth, double halfHeight, double near,
			double far) {
	}
}
