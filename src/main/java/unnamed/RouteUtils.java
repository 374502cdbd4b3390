package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * Conversions between the coordinates of a route's waypoints as the route editor shows them and as the route
 * keeps them: both are in the same axes and units, the location as a vector and the position as a point.
 */
public final class RouteUtils {

	private RouteUtils() {
	}

	/** The location kept for the shown coordinates. */
	public static Vector3 toLocation(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	/** The position kept for the shown coordinates. */
	public static Point32 toPoint(double x, double y, double z) {
		return new Point32(x, y, z);
	}

	/** The shown coordinates of a kept location. */
	public static Vector3 toDisplay(double x, double y, double z) {
		return new Vector3(x, y, z);
	}
}
