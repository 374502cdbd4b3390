package Services;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space, in double precision.
 */
public class Point32 extends Point3d implements GeoPoint, Locatable {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Point32() {
		super();
	}

	/** From coordinates. */
	public Point32(double x, double y, double z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Point32(Tuple3d t) {
		super(t);
	}

	/** From an array {x, y, z}. */
	public Point32(double[] p) {
		super(p);
	}

	/** A copy of a single-precision tuple. */
	public Point32(Tuple3f t) {
		super(t);
	}

	/** This point itself. */
	@Override
	public Point32 getPoint() {
		return this;
	}

	/** A vector from the origin to this point. */
	@Override
	public Vector3 getVector() {
		return new Vector3(this);
	}
}
