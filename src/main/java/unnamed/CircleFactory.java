package unnamed;

import Services.Point33;

/**
 * Points on circles in the plane of a frame.
 */
public final class CircleFactory {

	private CircleFactory() {
	}

	/**
	 * {@code count} points, evenly spaced counter-clockwise from local +X, on the circle of {@code radius} about the
	 * origin of {@code frame} in its XY plane, in world coordinates (see {@link Matrix#circleList}).
	 */
	public static Point33[] createPoints(Matrix frame, double radius, int count) {
		return frame.circleList(radius, count).toArray(new Point33[0]);
	}
}
