package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Set;
import java.util.function.IntToDoubleFunction;

import javafx.util.Pair;

import Services.Matrix3;
import Services.Point32;

/**
 * Picking with the pointer: the handle or edge of an item nearest to a pixel of a view. An instance holds what a
 * pointer event hit: the event, its click count, the object under the pointer and the selected one, and the
 * selected segments.
 */
public class HitTest {

	/** The id of the pointer event (as {@link java.awt.event.MouseEvent} numbers them). */
	public int eventId;
	/** The click count of the event. */
	public int clickCount;
	/** The object under the pointer, or null. */
	public Object hovered;
	/** The selected object, or null. */
	public Object selected;
	/** The selected segments, or null for none. */
	public Set<Object> selectedSegments;

	/**
	 * The index of the point nearest to pixel (x, y) of {@code canvas}'s view, within {@code proximityPx} pixels; -1
	 * when there is none.
	 *
	 * @param points    the points, in world coordinates
	 * @param transform applied to the points first, or null
	 */
	public static int findHandle(int x, int y, List<Point32> points, Matrix3 transform, Holder<?> canvas, double proximityPx) {
		ViewCamera camera = canvas != null ? canvas.getCamera(null) : null;
		if (camera == null || points == null) {
			return -1;
		}
		return nearest(points.size(), i -> {
			Point2D p = camera.project(place(points.get(i), transform));
			return p != null ? p.distance(x, y) : Double.POSITIVE_INFINITY;
		}, proximityPx);
	}

	/**
	 * The index of the segment nearest to pixel (x, y) of {@code canvas}'s view, within {@code proximityPx} pixels;
	 * -1 when there is none.
	 *
	 * @param segments  the segments, in world coordinates
	 * @param transform applied to the points first, or null
	 */
	public static int findEdge(int x, int y, List<Pair<Point32, Point32>> segments, Matrix3 transform, Holder<?> canvas,
			double proximityPx) {
		ViewCamera camera = canvas != null ? canvas.getCamera(null) : null;
		if (camera == null || segments == null) {
			return -1;
		}
		return nearest(segments.size(), i -> {
			Point2D a = camera.project(place(segments.get(i).getKey(), transform));
			Point2D b = camera.project(place(segments.get(i).getValue(), transform));
			return a == null || b == null ? Double.POSITIVE_INFINITY
					: Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y);
		}, proximityPx);
	}

	/** The index below {@code count} whose {@code distance} is least and at most {@code max}; -1 when none is. */
	static int nearest(int count, IntToDoubleFunction distance, double max) {
		int best = -1;
		double bestDistance = max;
		for (int i = 0; i < count; i++) {
			double d = distance.applyAsDouble(i);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	private static Point32 place(Point32 p, Matrix3 transform) {
		if (transform == null) {
			return p;
		}
		Point32 q = new Point32(p);
		transform.transform(q);
		return q;
	}
}
