package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import Services.Point32;
import Services.Point33;

/**
 * A path found by a solver: a polyline of points with a radius (the width of what it follows). Its
 * measures are its length and its number of points. A path that comes back to where it started
 * (its last point within the radius of the first) is a closed loop.
 */
public class NumericResult extends PointColumn {

	/** The type id the item parser registers paths under. */
	public static final int TYPE_ID = 3424;

	private final List<Point33> points = new ArrayList<>();
	private float radius;

	/** An empty path (the item parser fills it in). */
	public NumericResult() {
		super();
	}

	/**
	 * An empty path in {@code document}.
	 *
	 * @param application whose current user owns the path; null for none
	 */
	public NumericResult(App application, Document3 document) {
		super();
		setDocument(document);
		if (application != null) {
			setOwner(application.getCurrentUser());
		}
	}

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}

	@Override
	protected List<Point33> getOutline() {
		return this.points;
	}

	/**
	 * Replaces the path by {@code path}, points in the path's own coordinates (single- or
	 * double-precision tuples), with the given radius.
	 *
	 * @throws IllegalArgumentException when an element is no 3D tuple
	 */
	public void setPath(List<?> path, float radius) {
		List<Point33> converted = new ArrayList<>();
		for (Object p : path) {
			if (p instanceof Tuple3f) {
				converted.add(new Point33((Tuple3f) p));
			} else if (p instanceof Tuple3d) {
				converted.add(new Point33((Tuple3d) p));
			} else {
				throw new IllegalArgumentException("not a point: " + p);
			}
		}
		this.points.clear();
		this.points.addAll(converted);
		this.radius = radius;
		invalidate();
		markChanged();
	}

	/**
	 * Makes the path the range around {@code centre}: a single point there, whose radius is half of
	 * {@code size}, so that the path covers a ball of diameter {@code size}.
	 */
	public void setRange(Point32 centre, double size) {
		List<Point33> single = new ArrayList<>();
		single.add(new Point33(centre));
		setPath(single, (float) (0.5 * size));
	}

	/**
	 * The distance from the world point (x, y, z) to the path: to its nearest segment, less the radius
	 * (negative inside the path's width; infinite for an empty path).
	 */
	@Override
	public double distanceTo(double x, double y, double z) {
		List<Point33> p = getPoints(true);
		if (p.isEmpty()) {
			return Double.POSITIVE_INFINITY;
		}
		Vector3d target = new Vector3d(x, y, z);
		double nearest = distance(target, new Vector3d(p.get(0)), new Vector3d(p.get(0)));
		for (int i = 1; i < p.size(); i++) {
			nearest = Math.min(nearest, distance(target, new Vector3d(p.get(i - 1)), new Vector3d(p.get(i))));
		}
		return nearest - this.radius * getSceneTransform().getScale();
	}

	/** The distance from {@code q} to the segment from {@code a} to {@code b}. */
	private static double distance(Vector3d q, Vector3d a, Vector3d b) {
		Vector3d ab = new Vector3d();
		ab.sub(b, a);
		Vector3d aq = new Vector3d();
		aq.sub(q, a);
		double length2 = ab.lengthSquared();
		double t = length2 == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, aq.dot(ab) / length2));
		ab.scale(t);
		aq.sub(ab);
		return aq.length();
	}

	/** The radius of the path, in its own coordinates. */
	public float getRadius() {
		return this.radius;
	}

	/**
	 * Tells that the path changed as {@code type} says: it counts as changed and is brought up to date, so that the
	 * views draw it again; with {@code withPart} the part it is in is drawn again as well.
	 */
	public void notifyChange(EventType type, boolean withPart) {
		Log.logger.trace("{} changed: {}", getDisplayName(), type);
		markChanged();
		rebuild();
		if (withPart && getParentPart() != null) {
			getParentPart().refresh();
		}
	}

	/** Builds what is derived from the path (same as {@link #rebuild()}). */
	public void build() {
		rebuild();
	}

	/** The points, in the path's own coordinates or in world coordinates; a new list of new points. */
	public List<Point33> getPoints(boolean world) {
		List<Point33> result = new ArrayList<>();
		if (world) {
			for (Point32 p : getWorldPoints(null)) {
				result.add(new Point33(p));
			}
		} else {
			for (Point33 p : this.points) {
				result.add(new Point33(p));
			}
		}
		return result;
	}

	/** Whether the path comes back to its start: three points or more, the last within the radius of the first. */
	public boolean isClosedLoop() {
		return this.points.size() >= 3 && this.points.get(0).distance(this.points.get(this.points.size() - 1)) <= this.radius;
	}

	/** The length of the polyline, in the path's own coordinates or in world coordinates. */
	public float getLength(boolean world) {
		List<Point33> p = getPoints(world);
		double length = 0.0;
		for (int i = 1; i < p.size(); i++) {
			length += p.get(i - 1).distance(p.get(i));
		}
		return (float) length;
	}

	/** The length of the polyline in world coordinates. */
	public double getTotalLength() {
		return getLength(true);
	}

	/** The measured value of the path: its length in world coordinates. */
	public double getValue() {
		return getTotalLength();
	}

	/** The number of points of the path (one more than its segments). */
	public int getSegmentCount() {
		return this.points.size();
	}

	/** The number of points of the path (same as {@link #getSegmentCount()}). */
	public int getLevelIndex() {
		return getSegmentCount();
	}

	/** The corners (min, max) of the box around the points, or null without points. */
	private Point33[] bounds(boolean world) {
		List<Point33> p = getPoints(world);
		if (p.isEmpty()) {
			return null;
		}
		Point33 min = new Point33(p.get(0));
		Point33 max = new Point33(p.get(0));
		for (Point33 q : p) {
			min.set(Math.min(min.x, q.x), Math.min(min.y, q.y), Math.min(min.z, q.z));
			max.set(Math.max(max.x, q.x), Math.max(max.y, q.y), Math.max(max.z, q.z));
		}
		return new Point33[] {min, max};
	}

	/** The centre of the box around the points, in the path's own coordinates or in world coordinates. */
	public Point32 getOrigin(boolean world) {
		Point33[] box = bounds(world);
		if (box == null) {
			return new Point32();
		}
		Point32 centre = new Point32(box[0]);
		centre.interpolate(new Point32(box[1]), 0.5);
		return centre;
	}

	/** The diagonal of the box around the points, in the path's own coordinates or in world coordinates. */
	public double span(boolean world) {
		Point33[] box = bounds(world);
		return box == null ? 0.0 : box[0].distance(box[1]);
	}

	/** The part the path is in. */
	public BodyPart getBodyPart() {
		return getParentPart();
	}

	/** The converter from the path's own coordinates to the world (it has no folders). */
	public CoordinateConverter getCoordinateConverter() {
		return new CoordinateConverter(getLabel(), null, new Matrix3(getSceneTransform()));
	}
}
