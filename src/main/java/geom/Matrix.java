package geom;

import org.jogamp.vecmath.Matrix3d;

/**
 * A 3x3 transform of homogeneous 2D points, in double precision.
 */
public class Matrix extends Matrix3d {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Matrix() {
		super();
	}

	/** A copy of a matrix. */
	public Matrix(Matrix3d m) {
		super(m);
	}
}
