package geometry;

import org.jogamp.vecmath.Tuple3d;

import Services.Point32;

/**
 * A point of the scene geometry (a position, a centre), in double precision.
 */
public class Point extends Point32 {

	private static final long serialVersionUID = 1L;

	/** The origin. */
	public Point() {
		super();
	}

	public Point(double x, double y, double z) {
		super(x, y, z);
	}

	/** A copy of a tuple. */
	public Point(Tuple3d t) {
		super(t);
	}
}
