package unnamed;

import Services.Point33;

import java.util.List;

/**
 * Bounds of point lists.
 */
public final class BoundsFactory {

	private BoundsFactory() {
	}

	/** The box around {@code points}; empty for none. */
	public static GeometryData of(List<Point33> points) {
		GeometryData box = new GeometryData();
		if (points != null) {
			for (Point33 p : points)
				box.include(p);
		}
		return box;
	}
}
