package Services;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 affine transform, in single precision.
 */
public class Matrix4 extends Matrix4f {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Matrix4() {
		super();
	}

	/** A copy of a matrix. */
	public Matrix4(Matrix4f m) {
		super(m);
	}

	/** A copy of a double-precision matrix. */
	public Matrix4(Matrix4d m) {
		super(m);
	}
}
