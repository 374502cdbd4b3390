package unnamed;

import Services.Point3;

import org.jogamp.vecmath.Tuple3f;

/**
 * A placed frame: an origin and three axes (direction, up and their cross product); {@link #toMatrix()} gives it
 * as a transform whose columns are the axes and the origin.
 */
public class Frame3 {
	private final Point3 origin = new Point3();
	private final Point3 direction = new Point3(1, 0, 0);
	private final Point3 up = new Point3(0, 1, 0);

	/** The identity frame: origin at zero, axes along x, y and z. */
	public Frame3() {
	}

	/** The origin of the frame, as a new point. */
	public Point3 getOrigin() {
		return new Point3(origin);
	}

	/** Moves the origin to {@code origin}. */
	public void setOrigin(Tuple3f origin) {
		this.origin.set(origin);
	}

	/** The first axis (the direction), as a new vector. */
	public Point3 getDirection() {
		return new Point3(direction);
	}

	/** The second axis (up), as a new vector. */
	public Point3 getUp() {
		return new Point3(up);
	}

	/**
	 * Sets the axes from a direction and an up vector; the third axis is their cross product. With
	 * {@code orthogonalize} the up vector is made square to the direction first; with {@code normalize} both
	 * become unit long.
	 */
	public void setAxes(Point3 direction, Point3 up, boolean orthogonalize, boolean normalize) {
		this.direction.set(direction);
		this.up.set(up);
		if (orthogonalize) {
			Point3 side = new Point3();
			side.cross(this.direction, this.up);
			this.up.cross(side, this.direction);
		}
		if (normalize) {
			this.direction.normalize();
			this.up.normalize();
		}
	}

	/** The frame as a transform: columns direction, up, direction x up, and the origin. */
	public Matrix toMatrix() {
		Point3 w = new Point3();
		w.cross(direction, up);
		Matrix m = new Matrix();
		m.setIdentity();
		m.m00 = direction.x; m.m10 = direction.y; m.m20 = direction.z;
		m.m01 = up.x; m.m11 = up.y; m.m21 = up.z;
		m.m02 = w.x; m.m12 = w.y; m.m22 = w.z;
		m.m03 = origin.x; m.m13 = origin.y; m.m23 = origin.z;
		return m;
	}
}
