package Services;

import org.jogamp.vecmath.Matrix3f;

/**
 * A 3x3 rotation (or rotation and scale) matrix, in single precision.
 */
public class Matrix extends Matrix3f {

	private static final long serialVersionUID = 1L;

	/** A zero matrix. */
	public Matrix() {
		super();
	}
}
