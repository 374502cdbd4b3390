package Services;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A vector in space, in double precision.
 */
public class Vector3 extends Vector3d implements Node3, Locatable {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Vector3() {
		super();
	}

	/** From components. */
	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Vector3(Tuple3d t) {
		super(t);
	}

	/** A copy of a single-precision tuple. */
	public Vector3(Tuple3f t) {
		super(t);
	}

	/** The point this vector leads to from the origin. */
	@Override
	public Point32 getPoint() {
		return new Point32(this);
	}

	/** This vector itself. */
	@Override
	public Vector3 getVector() {
		return this;
	}
}
