package unnamed;

import Services.Point3;
import Services.Point33;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * Frames of rings of corner points.
 */
public final class RingBuilder {

	private RingBuilder() {
	}

	/**
	 * The frame of the corners {@code corners} (at least three, the first three in order round the ring): its origin
	 * at the middle of the first and third corner, its X axis along the first side, its Y axis along the second side
	 * made square to the first. A side shorter than {@code tolerance} leaves the world's axis in its place.
	 */
	public static Matrix fitFrame(List<Point33> corners, double tolerance) {
		Matrix frame = new Matrix();
		if (corners == null || corners.size() < 3)
			return frame;
		Point3 x = CameraMath.direction(corners.get(0), corners.get(1));
		Point3 y = CameraMath.direction(corners.get(1), corners.get(2));
		boolean longX = CameraMath.distance(corners.get(0), corners.get(1)) >= tolerance;
		boolean longY = CameraMath.distance(corners.get(1), corners.get(2)) >= tolerance;
		if (longX && longY) {
			Point3 z = CameraMath.cross(x, y);
			if (z.length() > 0)
				frame.setAxes(z, y, true, false);
		}
		frame.setOrigin((Tuple3f) CameraMath.midpoint(corners.get(0), corners.get(2)));
		return frame;
	}
}
