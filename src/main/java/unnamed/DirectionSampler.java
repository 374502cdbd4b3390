package unnamed;

import java.util.ArrayList;
import java.util.List;

import Services.Point3;

/**
 * Makes the candidate directions a search tries: rings of directions around a given one, and lists without
 * near-duplicates.
 */
public final class DirectionSampler {

	/** Two unit directions whose cosine is above this count as the same. */
	private static final double SAME_COSINE = Math.cos(Math.toRadians(1.0));

	private DirectionSampler() {
	}

	/**
	 * Adds {@code direction} as a unit vector to {@code directions} unless one already there is the same
	 * (or, with {@code eitherSense}, the opposite). A zero direction is not added.
	 *
	 * @return whether it was added
	 */
	public static boolean addUnique(Point3 direction, List<Object> directions, boolean eitherSense) {
		if (direction == null || direction.length() == 0) {
			return false;
		}
		Point3 unit = new Point3(direction);
		unit.normalize();
		for (Object present : directions) {
			double cosine = unit.dot((Point3) present);
			if (cosine > SAME_COSINE || (eitherSense && -cosine > SAME_COSINE)) {
				return false;
			}
		}
		directions.add(unit);
		return true;
	}

	/**
	 * Unit directions around {@code direction} (the z axis when null): {@code rings} rings at angles
	 * {@code angle / rings}, 2 {@code angle / rings} ... {@code angle} from it, ring k holding 6 k directions.
	 *
	 * @param withCenter whether the direction itself comes first
	 */
	public static Point3[] sampleAround(int rings, Point3 direction, double angle, boolean withCenter) {
		Point3 axis = direction != null && direction.length() > 0 ? new Point3(direction) : new Point3(0, 0, 1);
		axis.normalize();
		// two unit vectors across the axis
		Point3 helper = Math.abs(axis.x) < 0.9 ? new Point3(1, 0, 0) : new Point3(0, 1, 0);
		Point3 u = new Point3();
		u.cross(axis, helper);
		u.normalize();
		Point3 v = new Point3();
		v.cross(axis, u);
		List<Point3> result = new ArrayList<>();
		if (withCenter) {
			result.add(new Point3(axis));
		}
		for (int ring = 1; ring <= rings; ring++) {
			double polar = angle * ring / rings;
			int count = 6 * ring;
			for (int i = 0; i < count; i++) {
				double azimuth = 2 * Math.PI * i / count;
				double across = Math.sin(polar);
				Point3 d = new Point3(axis);
				d.scale((float) Math.cos(polar));
				d.scaleAdd((float) (across * Math.cos(azimuth)), u, d);
				d.scaleAdd((float) (across * Math.sin(azimuth)), v, d);
				d.normalize();
				result.add(d);
			}
		}
		return result.toArray(new Point3[0]);
	}
}
