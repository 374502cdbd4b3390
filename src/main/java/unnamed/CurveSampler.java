package unnamed;

import Services.Point33;

/**
 * Samples the ring of a frame: the points drawn for the rings of a cable.
 */
public final class CurveSampler {

	private CurveSampler() {
	}

	/**
	 * {@code count} points, evenly spaced, on the circle of {@code radius} about the origin of {@code frame} in its
	 * XY plane, in world coordinates (see {@link Matrix#circleList}).
	 */
	public static Point33[] sample(Matrix frame, double radius, int count) {
		return frame.circleList(radius, count).toArray(new Point33[0]);
	}
}
