package unnamed;

import Services.Locatable;
import Services.Matrix;
import Services.Matrix3;

/**
 * Builds the 4x4 transform of a frame ({@link FrameDef#toXmlNode}) from its rotation and its offset.
 */
final class Transforms {

	private Transforms() {
	}

	/** The identity transform. */
	static Matrix3 create() {
		return AngleCalculator.identity();
	}

	/** The transform of 16 values, row by row. */
	static Matrix3 toMatrix(double[] values) {
		return new Matrix3(values);
	}

	/** Sets the rotation (and scale) part of {@code target} to {@code rotation}. */
	static void applyMatrix(Matrix3 target, Matrix rotation) {
		target.setRotationScale(rotation);
	}

	/** Sets the translation of {@code target} to {@code offset}. */
	static void applyOffset(Matrix3 target, Locatable offset) {
		target.setTranslation(offset.getVector());
	}
}
