package Services;

import org.jogamp.vecmath.Tuple3d;

/**
 * A direction in space: a vector of length 1.
 */
public class Direction3 extends Vector3 {

	private static final long serialVersionUID = 1L;

	/** The direction of {@code t} (normalised; a zero vector stays zero). */
	public Direction3(Tuple3d t) {
		super(t);
		if (lengthSquared() > 0.0) {
			normalize();
		}
	}
}
