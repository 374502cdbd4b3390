package geometry;

import org.jogamp.vecmath.Point2f;

/**
 * The corner of a plane grid: the position of the corner of its cell (0, 0).
 */
public class Origin2 extends Point2f {

	private static final long serialVersionUID = 1L;

	/** The corner at (x, y). */
	public Origin2(float x, float y) {
		super(x, y);
	}
}
