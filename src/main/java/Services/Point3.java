package Services;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/**
 * A direction (normal, axis, extent) in space, in single precision.
 */
public class Point3 extends Vector3f implements Node3 {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Point3() {
		super();
	}

	/** From components. */
	public Point3(float x, float y, float z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Point3(Tuple3f t) {
		super(t);
	}

	/** A copy of a double-precision tuple. */
	public Point3(Tuple3d t) {
		super(t);
	}
}
