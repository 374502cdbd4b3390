package unnamed;

import Services.Point2;
import Services.Point32;

import java.awt.geom.Line2D;
import java.util.List;

/**
 * Picks the vertex or edge of an outline that lies under the pointer in a view.
 */
public final class ScreenPicker {

	private ScreenPicker() {
	}

	/**
	 * The index of the point of {@code points} seen nearest to the pixel (x, y), within {@code radius} pixels, or -1.
	 * Every point may be taken: the last one of an open polyline too, and a lone point.
	 *
	 * @param exclude a point index that is not taken, or null
	 * @param closed  whether the outline is closed (its vertices are the same either way)
	 */
	public static int nearestVertex(int x, int y, List<Point32> points, Integer exclude, boolean closed, Filter filter,
			double radius) {
		int best = -1;
		double bestDistance = radius;
		for (int i = 0; i < points.size(); i++) {
			if (exclude != null && exclude == i)
				continue;
			Point2 p = filter.project(points.get(i));
			if (p == null)
				continue;
			double d = Math.hypot(p.x - x, p.y - y);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The index of the point of the closed outline {@code points} seen nearest to the pixel (x, y), or -1. */
	public static int findNearest(int x, int y, List<Point32> points, Integer exclude, Filter filter, double radius) {
		return nearestVertex(x, y, points, exclude, true, filter, radius);
	}

	/**
	 * The index of the edge of the closed outline {@code points} (edge i runs from point i to the next) seen nearest
	 * to the pixel (x, y), within {@code radius} pixels, or -1.
	 *
	 * @param exclude an edge index that is not taken, or null
	 */
	public static int nearestEdge(int x, int y, List<Point32> points, Integer exclude, Filter filter, double radius) {
		int best = -1;
		double bestDistance = radius;
		for (int i = 0; i < points.size(); i++) {
			if (exclude != null && exclude == i)
				continue;
			Point2 a = filter.project(points.get(i));
			Point2 b = filter.project(points.get((i + 1) % points.size()));
			if (a == null || b == null)
				continue;
			double d = Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * How many pixels from the pixel (x, y) the point (px, py, pz) is seen, when within {@code radius} pixels;
	 * infinite when it is seen farther away or not at all.
	 */
	public static double pickDistance(int x, int y, double px, double py, double pz, Filter filter, double radius) {
		Point2 p = filter.project(new Point32(px, py, pz));
		double d = p == null ? Double.POSITIVE_INFINITY : Math.hypot(p.x - x, p.y - y);
		return d <= radius ? d : Double.POSITIVE_INFINITY;
	}
}
