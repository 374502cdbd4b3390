package unnamed;

import Services.Point32;
import Services.Vector3;

/**
 * Carries points and directions from the local coordinates of one document to those of another (a null
 * document stands for world coordinates).
 */
public final class CoordinateMapper {

	private CoordinateMapper() {
	}

	/** The point {@code p} of {@code from} in the coordinates of {@code to}, as a new point; null for a null point. */
	public static Point32 mapPoint(Point32 p, Document3 from, Document3 to) {
		if (p == null) {
			return null;
		}
		Point32 world = CoordinateConverter.convert(p, from);
		return CoordinateConverter.toLocal(world, to);
	}

	/** The direction {@code v} of {@code from} along the axes of {@code to}, as a new vector; null for a null one. */
	public static Vector3 mapDirection(Vector3 v, Document3 from, Document3 to) {
		if (v == null) {
			return null;
		}
		Vector3 world = CoordinateConverter.convert(v, from);
		if (to != null) {
			to.getTransform(true).transform(world);
		}
		return world;
	}
}
