package Services;

import org.jogamp.vecmath.Point2d;

import geometry.Offset2;

/**
 * A point in the plane, in double precision.
 */
public class Point2 extends Point2d implements Offset2 {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Point2() {
		super();
	}

	/** From coordinates. */
	public Point2(double x, double y) {
		super(x, y);
	}
}
