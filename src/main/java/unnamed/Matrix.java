package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import geometry.GeoPoint;
import geometry.Node3;

/**
 * A frame in space: an origin and three axes, kept as an affine transform from the frame's own (local) coordinates
 * to the world. Its columns are the X, Y and Z axes and the origin; the Z axis is the frame's direction (the axis
 * of a pipe, the normal of a plane). A new frame is the world frame.
 */
public class Matrix extends Matrix4d {

	private static final long serialVersionUID = 1L;

	/** The world frame. */
	public Matrix() {
		super();
		setIdentity();
	}

	/** A copy of a transform (such as another frame). */
	public Matrix(Matrix4d m) {
		super(m);
	}

	/** A copy of a single-precision transform. */
	public Matrix(Matrix4f m) {
		super(m);
	}

	/** The origin, as a new point. */
	public Point32 getOrigin() {
		return new Point32(m03, m13, m23);
	}

	/** Same as {@link #getOrigin()}. */
	public Point32 origin() {
		return getOrigin();
	}

	/** Same as {@link #getOrigin()}. */
	public Point32 center() {
		return getOrigin();
	}

	/** The origin in single precision, as a new point. */
	public Point33 getPosition() {
		return new Point33(getOrigin());
	}

	/** Same as {@link #getPosition()}. */
	public Point33 getCenter() {
		return getPosition();
	}

	/** Moves the frame so that its origin is {@code origin}. */
	public void setOrigin(Tuple3d origin) {
		m03 = origin.x;
		m13 = origin.y;
		m23 = origin.z;
	}

	/** Moves the frame so that its origin is {@code origin}. */
	public void setOrigin(Tuple3f origin) {
		m03 = origin.x;
		m13 = origin.y;
		m23 = origin.z;
	}

	/** Same as {@link #setOrigin(Tuple3d)}. */
	public void setTranslation(Tuple3d origin) {
		setOrigin(origin);
	}

	/** Same as {@link #setOrigin(Tuple3d)}. */
	public void moveTo(Tuple3d origin) {
		setOrigin(origin);
	}

	private Point3 column(int col) {
		return new Point3((float) getElement(0, col), (float) getElement(1, col), (float) getElement(2, col));
	}

	/** The X axis, as a new vector. */
	public Point3 getAxisX() {
		return column(0);
	}

	/** The Y axis, as a new vector. */
	public Point3 getAxisY() {
		return column(1);
	}

	/** The Z axis (the frame's direction), as a new vector. */
	public Point3 getAxisZ() {
		return column(2);
	}

	/** Same as {@link #getAxisX()}. */
	public Point3 axisX() {
		return getAxisX();
	}

	/** Same as {@link #getAxisY()}. */
	public Point3 axisY() {
		return getAxisY();
	}

	/** Same as {@link #getAxisZ()}. */
	public Point3 axisZ() {
		return getAxisZ();
	}

	/** Same as {@link #getAxisZ()}. */
	public Point3 getAxis() {
		return getAxisZ();
	}

	/** The X axis in double precision. */
	public Vector3 getFirstColumn() {
		return new Vector3(m00, m10, m20);
	}

	/** The Y axis in double precision. */
	public Vector3 getSecondColumn() {
		return new Vector3(m01, m11, m21);
	}

	/** The Z axis in double precision. */
	public Vector3 getThirdColumn() {
		return new Vector3(m02, m12, m22);
	}

	/** The direction of the frame: its Z axis in double precision. */
	public Vector3 getDirection() {
		return getThirdColumn();
	}

	/** The normal of the frame's XY plane: its Z axis in double precision. */
	public Vector3 getNormal() {
		return getThirdColumn();
	}

	private void setAxes(Vector3d x, Vector3d y, Vector3d z) {
		setElement(0, 0, x.x);
		setElement(1, 0, x.y);
		setElement(2, 0, x.z);
		setElement(0, 1, y.x);
		setElement(1, 1, y.y);
		setElement(2, 1, y.z);
		setElement(0, 2, z.x);
		setElement(1, 2, z.y);
		setElement(2, 2, z.z);
	}

	/**
	 * Turns the frame so that its Z axis is {@code axis} (normalized). With {@code fixed}, the X axis is made from
	 * the world axis least along the new Z axis; otherwise the current X axis is kept as nearly as it can be.
	 */
	public void setAxis(Node3 axis, boolean fixed) {
		Vector3d z = axis.toVector3d();
		if (z.lengthSquared() == 0.0) {
			return;
		}
		z.normalize();
		Vector3d x = fixed ? leastAlong(z) : new Vector3d(m00, m10, m20);
		Vector3d along = new Vector3d(z);
		along.scale(x.dot(z));
		x.sub(along);
		if (x.lengthSquared() < 1e-12) {
			x = leastAlong(z);
			along.set(z);
			along.scale(x.dot(z));
			x.sub(along);
		}
		x.normalize();
		Vector3d y = new Vector3d();
		y.cross(z, x);
		setAxes(x, y, z);
	}

	private static Vector3d leastAlong(Vector3d z) {
		double ax = Math.abs(z.x);
		double ay = Math.abs(z.y);
		double az = Math.abs(z.z);
		if (ax <= ay && ax <= az) {
			return new Vector3d(1.0, 0.0, 0.0);
		}
		return ay <= az ? new Vector3d(0.0, 1.0, 0.0) : new Vector3d(0.0, 0.0, 1.0);
	}

	/**
	 * Turns the frame as a camera looking along {@code forward} with {@code up} upwards: the Z axis points back
	 * against {@code forward}, the Y axis is {@code up} made square to it, the X axis completes them. Each
	 * direction is turned round first when its flag is set.
	 */
	public void setAxes(Vector3 forward, Vector3 up, boolean flipForward, boolean flipUp) {
		Vector3d z = new Vector3d(forward);
		if (!flipForward) {
			z.negate();
		}
		z.normalize();
		Vector3d y = new Vector3d(up);
		if (flipUp) {
			y.negate();
		}
		Vector3d along = new Vector3d(z);
		along.scale(y.dot(z));
		y.sub(along);
		y.normalize();
		Vector3d x = new Vector3d();
		x.cross(y, z);
		setAxes(x, y, z);
	}

	/** Same as {@link #setAxes(Vector3, Vector3, boolean, boolean)}, for directions in single precision. */
	public void setAxes(Point3 forward, Point3 up, boolean flipForward, boolean flipUp) {
		setAxes(new Vector3(forward), new Vector3(up), flipForward, flipUp);
	}

	/** Turns the frame over: its Y and Z axes point the other way, so that it faces backwards. */
	public void flip() {
		for (int row = 0; row < 3; row++) {
			setElement(row, 1, -getElement(row, 1));
			setElement(row, 2, -getElement(row, 2));
		}
	}

	/** The frame as a double-precision transform (a new matrix). */
	public Matrix3 getBaseTransform() {
		return new Matrix3(this);
	}

	/** Makes the frame the one {@code transform} describes. */
	public void applyTransform(Matrix3 transform) {
		set(transform);
	}

	/** The point at local (x, y, z), in world coordinates. */
	public Point32 toWorld(double x, double y, double z) {
		Point32 p = new Point32(x, y, z);
		transform(p);
		return p;
	}

	/** Same as {@link #toWorld(double, double, double)}. */
	public Point32 pointAt(double x, double y, double z) {
		return toWorld(x, y, z);
	}

	/** The local point {@code p}, in world coordinates (a new point). */
	public Point33 toWorld(Point33 p) {
		return new Point33(toWorld(p.x, p.y, p.z));
	}

	/** The point at local (x, y, z), in world coordinates, in single precision. */
	public Point33 toWorldPoint(float x, float y, float z) {
		return new Point33(toWorld(x, y, z));
	}

	/** The local direction (x, y, z), in world coordinates. */
	public Vector3 toWorldVector(double x, double y, double z) {
		Vector3 v = new Vector3(x, y, z);
		transform(v);
		return v;
	}

	/** Same as {@link #toWorldVector(double, double, double)}. */
	public Vector3 transformVector(double x, double y, double z) {
		return toWorldVector(x, y, z);
	}

	/** The world point (x, y, z) in the frame's local coordinates. */
	public Point32 toLocal(double x, double y, double z) {
		Point32 p = new Point32(x, y, z);
		inverse().transform(p);
		return p;
	}

	// The transform from world to local coordinates.
	private Matrix4d inverse() {
		Matrix4d inverse = new Matrix4d(this);
		inverse.invert();
		return inverse;
	}

	/** The world point {@code p} in the frame's local coordinates (a new point). */
	public Point32 toLocal(Point32 p) {
		return toLocal(p.x, p.y, p.z);
	}

	/** The world point {@code p} in the frame's local coordinates, in single precision (a new point). */
	public Point33 toLocal(Point33 p) {
		return new Point33(toLocal(p.x, p.y, p.z));
	}

	/** Same as {@link #toWorld(double, double, double)}: the local point (x, y, z) in world coordinates. */
	public Point32 toGlobal(double x, double y, double z) {
		return toWorld(x, y, z);
	}

	/** The length in world units of the local vector (x, y, z) (the frame may scale). */
	public double measure(double x, double y, double z) {
		return toWorldVector(x, y, z).length();
	}

	/**
	 * Whether {@code other} lies in the same plane as this frame: their z axes differ by at most {@code angle}
	 * radians (either sense) and the origin of {@code other} lies within {@code distance} of this frame's plane.
	 */
	public boolean isAligned(Matrix other, double angle, double distance) {
		if (other == null)
			return false;
		Vector3 a = new Vector3(getAxisZ());
		Vector3 b = new Vector3(other.getAxisZ());
		if (a.length() == 0 || b.length() == 0)
			return false;
		a.normalize();
		b.normalize();
		if (Math.abs(a.dot(b)) < Math.cos(angle))
			return false;
		Point32 o = other.getOrigin();
		return Math.abs(toLocal(o).z * measure(0, 0, 1)) <= distance;
	}

	/** The local X coordinate of the world point (x, y, z). */
	public double localX(double x, double y, double z) {
		return toLocal(x, y, z).x;
	}

	/** The local Y coordinate of the world point (x, y, z). */
	public double localY(double x, double y, double z) {
		return toLocal(x, y, z).y;
	}

	/** The local Z coordinate of the world point (x, y, z): its depth along the frame's direction. */
	public double localZ(double x, double y, double z) {
		return toLocal(x, y, z).z;
	}

	/** Same as {@link #localX(double, double, double)}. */
	public double projectX(double x, double y, double z) {
		return localX(x, y, z);
	}

	/** Same as {@link #localY(double, double, double)}. */
	public double projectY(double x, double y, double z) {
		return localY(x, y, z);
	}

	/** The local X coordinate of the world point {@code p}. */
	public double projectX(GeoPoint p) {
		Tuple3d q = p.toPoint3d();
		return localX(q.x, q.y, q.z);
	}

	/** The local Y coordinate of the world point {@code p}. */
	public double projectY(GeoPoint p) {
		Tuple3d q = p.toPoint3d();
		return localY(q.x, q.y, q.z);
	}

	/** The local Z coordinate of the world point {@code p}. */
	public double projectZ(GeoPoint p) {
		Tuple3d q = p.toPoint3d();
		return localZ(q.x, q.y, q.z);
	}

	/**
	 * The corners of a {@code width} by {@code height} rectangle in the frame's XY plane, centred at local
	 * (x, y, z), in world coordinates: from the corner at -X -Y, counter-clockwise.
	 */
	public List<Point33> cornerList(double x, double y, double z, double width, double height) {
		double w = 0.5 * width;
		double h = 0.5 * height;
		List<Point33> corners = new ArrayList<>();
		corners.add(new Point33(toWorld(x - w, y - h, z)));
		corners.add(new Point33(toWorld(x + w, y - h, z)));
		corners.add(new Point33(toWorld(x + w, y + h, z)));
		corners.add(new Point33(toWorld(x - w, y + h, z)));
		return corners;
	}

	/** Same as {@link #cornerList}. */
	public List<Point33> cornerPoints(double x, double y, double z, double width, double height) {
		return cornerList(x, y, z, width, height);
	}

	/** The world direction (x, y, z) along the frame's own axes (the origin does not count). */
	public Vector3 transform(double x, double y, double z) {
		Vector3 v = new Vector3(x, y, z);
		inverse().transform(v);
		return v;
	}

	/**
	 * {@code count} points, evenly spaced counter-clockwise from local +X, on the circle of {@code radius} about the
	 * origin in the frame's XY plane, in world coordinates.
	 */
	public List<Point33> circleList(double radius, int count) {
		List<Point33> points = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			double angle = 2 * Math.PI * i / count;
			points.add(new Point33(toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0)));
		}
		return points;
	}

	/** Same as {@link #getPosition()}: the origin in single precision. */
	public Point33 getPoint() {
		return getPosition();
	}

	/** The radius of the frame: the length of its X axis, the radius its unit circle has in the world. */
	public double getRadius() {
		return measure(1, 0, 0);
	}

	/** The frame as text: its sixteen values, row by row, separated by spaces (see {@link #setLabel(String)}). */
	public String getLabel() {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				text.append(row + col == 0 ? "" : " ").append(getElement(row, col));
			}
		}
		return text.toString();
	}

	/** Makes the frame the one {@code text} gives, as {@link #getLabel()} writes it; other text leaves it as it is. */
	public void setLabel(String text) {
		String[] values = text.trim().split("\\s+");
		if (values.length != 16) {
			return;
		}
		double[] m = new double[16];
		for (int i = 0; i < 16; i++) {
			try {
				m[i] = Double.parseDouble(values[i]);
			} catch (NumberFormatException e) {
				return;
			}
		}
		set(new Matrix4d(m));
	}

	/** The frame in single precision (a new transform). */
	public Matrix4 getData() {
		return new Matrix4(this);
	}

	/**
	 * A copy of the frame moved to {@code origin} and turned so that its Z axis is the normal of {@code surface} (its
	 * X axis kept as nearly as it can be).
	 */
	public Matrix withOrigin(Point32 origin, Matrix surface) {
		Matrix frame = new Matrix(this);
		frame.setOrigin(origin);
		frame.setAxis(surface.getNormal(), false);
		return frame;
	}

	/**
	 * How far the origin is to move along the Z axis, in the frame's own units, to come down by {@code height} in the
	 * world: {@code -height} over the length of the Z axis.
	 */
	public double getLengthAt(double height) {
		return -height / measure(0, 0, 1);
	}

	/** Where the local point (x, y, z) lies in the world, as a vector from the world's origin. */
	public Vector3 makeVector(double x, double y, double z) {
		return new Vector3(toWorld(x, y, z));
	}

	/** Same as {@link #getAxisZ()}. */
	public Point3 getNode() {
		return getAxisZ();
	}

	/** The signed distance of {@code p} from the frame's XY plane, positive along its Z axis (its local Z). */
	public double signedDistance(Point32 p) {
		return localZ(p.x, p.y, p.z);
	}
}
