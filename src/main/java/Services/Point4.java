package Services;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point in the plane (pixel or marker position), in single precision.
 */
public class Point4 extends Point2f {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Point4() {
		super();
	}

	/** From coordinates. */
	public Point4(float x, float y) {
		super(x, y);
	}

	/** A copy of a tuple. */
	public Point4(Tuple2f t) {
		super(t);
	}
}
