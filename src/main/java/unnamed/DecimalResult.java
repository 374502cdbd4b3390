package unnamed;

import java.util.ArrayList;
import java.util.List;

import Services.Matrix3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

/**
 * A pipe found by a solver: a straight cylinder between two end points, with a radius. Its measured value is its
 * length. The flags it was added with say whether it turns to follow its data, ends where its data ends and is
 * rerouted as a path. Values asked for {@code local} are in the pipe's own coordinates, the others in world
 * coordinates.
 */
public class DecimalResult extends Column3 {

	/** The type id the item parser registers pipes under. */
	public static final int TYPE_ID = 3430;

	private final Point33 start = new Point33();
	private final Point33 end = new Point33();
	private float radius;
	private boolean autoOrient;
	private boolean autoEnd;
	private boolean autoReroute;
	private int selectedIndex = -1;

	/** An empty pipe (the item parser fills it in). */
	public DecimalResult() {
		super();
	}

	/**
	 * An empty pipe in {@code document}.
	 *
	 * @param application whose current user owns the pipe; null for none
	 */
	public DecimalResult(App application, Document3 document) {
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
		List<Point33> outline = new ArrayList<>();
		outline.add(this.start);
		outline.add(this.end);
		return outline;
	}

	/** Builds what is derived from the pipe (same as {@link #rebuild()}). */
	public void build() {
		rebuild();
	}

	/** Brings the derived geometry up to date after the ends or the radius changed (same as {@link #rebuild()}). */
	public void updateGeometry() {
		rebuild();
	}

	/** Makes the pipe run from {@code p0} to {@code p1} (world coordinates) with the given radius (world units). */
	public void setEndpoints(Point32 p0, Point32 p1, double radius) {
		Matrix3 toLocal = AngleCalculator.inverse(new Matrix3(getSceneTransform()));
		Point32 a = new Point32(p0);
		Point32 b = new Point32(p1);
		toLocal.transform(a);
		toLocal.transform(b);
		this.start.set(a);
		this.end.set(b);
		this.radius = (float) (radius / getSceneTransform().getScale());
		invalidate();
		markChanged();
	}

	/** Moves the start (0) or the end (1) of the pipe to {@code p} (world coordinates). */
	public void setEndpoint(int index, Point32 p) {
		this.selectedIndex = index;
		Point32 other = getEndpoint(1 - index, false);
		double radius = 0.5 * getDiameter(false);
		if (index == 0) {
			setEndpoints(p, other, radius);
		} else {
			setEndpoints(other, p, radius);
		}
	}

	/**
	 * Tells that the pipe changed as {@code type} says: it counts as changed and is brought up to date, so that the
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

	/** Same as {@link #setEndpoints(Point32, Point32, double)}. */
	public void setShape(Point32 p0, Point32 p1, double radius) {
		setEndpoints(p0, p1, radius);
	}

	/** Same as {@link #setEndpoints(Point32, Point32, double)}. */
	public void setCircle(Point32 p0, Point32 p1, double radius) {
		setEndpoints(p0, p1, radius);
	}

	/** The start (0) or the end (1) of the pipe, as a new point. */
	public Point32 getEndpoint(int index, boolean local) {
		Point32 p = new Point32(index == 0 ? this.start : this.end);
		if (!local) {
			new Matrix3(getSceneTransform()).transform(p);
		}
		return p;
	}

	/** The start (0) or the end (1) of the pipe, as a new single-precision point; null for another index. */
	public Point33 getPoint(int index, boolean local) {
		return index == 0 || index == 1 ? new Point33(getEndpoint(index, local)) : null;
	}

	/** The end last moved by {@link #setEndpoint} (0 or 1), or -1 while none was. */
	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/** How the pipe is shown: by the name of its type. */
	public String getDisplayMode() {
		return getTypeName();
	}

	/** Same as {@link #getEndpoint(int, boolean)}. */
	public Point32 getCoordinate(int index, boolean local) {
		return getEndpoint(index, local);
	}

	/** Both ends, start first. */
	public List<Point32> getPoints(boolean local) {
		List<Point32> points = new ArrayList<>();
		points.add(getEndpoint(0, local));
		points.add(getEndpoint(1, local));
		return points;
	}

	/** The unit direction from the start to the end (zero for a pipe without length). */
	public Vector3 getDirection(boolean local) {
		Vector3 direction = new Vector3();
		direction.sub(getEndpoint(1, local), getEndpoint(0, local));
		if (direction.lengthSquared() > 0.0) {
			direction.normalize();
		}
		return direction;
	}

	/** The distance from the start to the end. */
	public float getLength(boolean local) {
		return (float) getEndpoint(0, local).distance(getEndpoint(1, local));
	}

	/** The diameter: twice the radius. */
	public float getDiameter(boolean local) {
		return 2.0F * this.radius * (local ? 1.0F : getSceneTransform().getScale());
	}

	/** The width of the pipe (same as {@link #getDiameter(boolean)}). */
	public float getWidth(boolean local) {
		return getDiameter(local);
	}

	/** The measured value of the pipe: its length. */
	public double getValue(boolean local) {
		return getLength(local);
	}

	/** The part the pipe is in, or null. */
	public BodyPart getGroup() {
		return getParentPart();
	}

	/** Takes the switches the pipe was added with: turn to follow the data, end with the data, reroute. */
	public void setFlags(Transform flags) {
		this.autoOrient = flags.isIncludeFirst();
		this.autoEnd = flags.isIncludeSecond();
		this.autoReroute = flags.isIncludeThird();
	}

	/**
	 * Takes the switches the pipe was added with, in order: turn to follow the data, end with the data, reroute (off
	 * when missing).
	 */
	public void setFlags(boolean[] flags) {
		this.autoOrient = flags.length > 0 && flags[0];
		this.autoEnd = flags.length > 1 && flags[1];
		this.autoReroute = flags.length > 2 && flags[2];
	}

	public boolean isAutoOrient() {
		return this.autoOrient;
	}

	public boolean isAutoEnd() {
		return this.autoEnd;
	}

	public boolean isAutoReroute() {
		return this.autoReroute;
	}

	/**
	 * The distance from the world point (x, y, z) to the pipe's surface: to its axis less the radius (negative
	 * inside).
	 */
	@Override
	public double distanceTo(double x, double y, double z) {
		Point32 a = getEndpoint(0, false);
		Point32 b = getEndpoint(1, false);
		Vector3 ab = new Vector3();
		ab.sub(b, a);
		Vector3 aq = new Vector3(x - a.x, y - a.y, z - a.z);
		double length2 = ab.lengthSquared();
		double t = length2 == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, aq.dot(ab) / length2));
		ab.scale(t);
		aq.sub(ab);
		return aq.length() - 0.5 * getDiameter(false);
	}
}
