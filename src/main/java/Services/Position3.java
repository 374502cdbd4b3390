package Services;

import org.jogamp.vecmath.Tuple3d;

/**
 * A position in space, such as the eye of a view or a point picked in it.
 */
public class Position3 extends Point32 {

	private static final long serialVersionUID = 1L;

	/** From coordinates. */
	public Position3(double x, double y, double z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Position3(Tuple3d t) {
		super(t);
	}
}
