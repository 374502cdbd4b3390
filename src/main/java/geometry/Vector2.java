package geometry;

import org.jogamp.vecmath.Vector2d;

/**
 * A vector or position in the plane, in double precision.
 */
public class Vector2 extends Vector2d {

	private static final long serialVersionUID = 1L;

	/** The vector (x, y). */
	public Vector2(double x, double y) {
		super(x, y);
	}
}
