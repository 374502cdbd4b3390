package unnamed;

import Services.Matrix3;

import geom.Matrix;

import org.jogamp.vecmath.SingularMatrixException;

/**
 * Inverts matrices into new ones.
 */
public final class MatrixUtil {

	private MatrixUtil() {
	}

	/** The inverse of {@code m}; null when it has none. */
	public static Matrix invert3x3(Matrix m) {
		Matrix inverse = new Matrix(m);
		try {
			inverse.invert();
			return inverse;
		} catch (SingularMatrixException e) {
			return null;
		}
	}

	/**
	 * The inverse of {@code m}, as {@link AngleCalculator#inverse(Matrix3)} gives it.
	 * @throws SingularMatrixException when it has none
	 */
	public static Matrix3 invert4x4(Matrix3 m) {
		return AngleCalculator.inverse(m);
	}
}
