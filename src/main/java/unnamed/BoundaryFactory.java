package unnamed;

import Services.Point2;
import Services.Point32;
import Services.Point33;

import java.util.ArrayList;
import java.util.List;

import geometry.Offset2;

/**
 * The boundaries ({@link Boundary}) of outlines, rectangles and circles, and of pairs of them, taken in a plane: the
 * x and y of their points in the coordinates each method names.
 */
public final class BoundaryFactory {

	/** The number of points a circle is taken at. */
	private static final int CIRCLE_POINTS = 32;

	private BoundaryFactory() {
	}

	/**
	 * The boundary of {@code points} taken in the coordinates of {@code frame} (in world coordinates when it is null);
	 * null when there are no points.
	 */
	public static Boundary fromPoints(List<Point33> points, Matrix frame) {
		if (points == null || points.isEmpty())
			return null;
		List<Offset2> flat = new ArrayList<>();
		for (Point33 p : points) {
			Point32 q = frame == null ? new Point32(p) : frame.toLocal(new Point32(p));
			flat.add(new Point2(q.x, q.y));
		}
		return new Boundary(flat);
	}

	/** The boundary of the {@code width} by {@code height} rectangle about the origin of {@code frame}, from above. */
	public static Boundary rectangle(Matrix frame, double width, double height) {
		return fromPoints(frame.cornerList(0, 0, 0, width, height), null);
	}

	/** The boundary of the circle of {@code radius} about the origin of {@code frame}, seen from above. */
	public static Boundary circle(Matrix frame, double radius) {
		return fromPoints(frame.circleList(radius, CIRCLE_POINTS), null);
	}

	/**
	 * The boundary of the {@code width} by {@code height} rectangle about the origin of {@code frame} together with the
	 * {@code otherWidth} by {@code otherHeight} rectangle about the origin, in the coordinates {@code toOther} takes
	 * world points to (those of the second rectangle's frame); the first rectangle alone when {@code firstOnly}.
	 */
	public static Boundary rectanglePair(Matrix frame, double width, double height, Matrix toOther, double otherWidth,
			double otherHeight, boolean firstOnly) {
		List<Point33> points = moved(frame.cornerList(0, 0, 0, width, height), toOther);
		if (!firstOnly)
			points.addAll(new Matrix().cornerList(0, 0, 0, otherWidth, otherHeight));
		return fromPoints(points, null);
	}

	/**
	 * The boundary of the circle of {@code radius} about the origin of {@code frame} together with the circle of
	 * {@code otherRadius} about the origin, in the coordinates {@code toOther} takes world points to (those of the
	 * second circle's frame); the first circle alone when {@code firstOnly}.
	 */
	public static Boundary circlePair(Matrix frame, double radius, Matrix toOther, double otherRadius,
			boolean firstOnly) {
		List<Point33> points = moved(frame.circleList(radius, CIRCLE_POINTS), toOther);
		if (!firstOnly)
			points.addAll(new Matrix().circleList(otherRadius, CIRCLE_POINTS));
		return fromPoints(points, null);
	}

	// The points taken by the transform, as a new list.
	private static List<Point33> moved(List<Point33> points, Matrix transform) {
		List<Point33> moved = new ArrayList<>();
		for (Point33 p : points) {
			Point32 q = new Point32(p);
			transform.transform(q);
			moved.add(new Point33(q));
		}
		return moved;
	}
}
