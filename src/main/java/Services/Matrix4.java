package Services;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 affine transform, in single precision.
 */
public class Matrix4 extends Matrix4f {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Matrix4() {
		super();
	}

	/** A copy of a matrix. */
	public Matrix4(Matrix4f m) {
		super(m);
	}

	/** A copy of a double-precision matrix. */
	public Matrix4(Matrix4d m) {
		super(m);
	}

	/** Moves the point {@code p} by this transform, or back by its inverse with {@code inverse}. */
	public void setLocalPoint(Point32 p, boolean inverse) {
		toDouble(inverse).transform(p);
	}

	/** The point {@code p} moved by this transform, or back by its inverse when not {@code forward} (a new point). */
	public Point32 transformPoint(Point33 p, boolean forward) {
		Point32 moved = new Point32(p);
		setLocalPoint(moved, !forward);
		return moved;
	}

	/** The direction {@code v} turned by this transform, or back by its inverse when not {@code forward} (a new vector). */
	public Vector3 transformVector(Point3 v, boolean forward) {
		Vector3 turned = new Vector3(v);
		toDouble(!forward).transform(turned);
		return turned;
	}

	private Matrix4d toDouble(boolean inverse) {
		Matrix4d m = new Matrix4d(this);
		if (inverse) {
			m.invert();
		}
		return m;
	}
}
