package Services;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space, in single precision.
 */
public class Point33 extends Point3f implements GeoPoint {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Point33() {
		super();
	}

	/** From coordinates. */
	public Point33(float x, float y, float z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Point33(Tuple3f t) {
		super(t);
	}

	/** A copy of a double-precision tuple. */
	public Point33(Tuple3d t) {
		super(t);
	}
}
