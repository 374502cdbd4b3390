package geom;

import org.jogamp.vecmath.Vector2f;

/**
 * A direction in the plane, in single precision.
 */
public class Direction extends Vector2f {

	private static final long serialVersionUID = 1L;

	/** From components. */
	public Direction(float x, float y) {
		super(x, y);
	}

	/** A copy of a direction. */
	public Direction(Direction d) {
		super(d);
	}
}
