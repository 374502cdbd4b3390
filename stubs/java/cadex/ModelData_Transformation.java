/*
 * Stand-in for the CAD data exchange SDK's placement of an element: a 4x4 matrix; the SDK is not served by any
 * registry.
 */
package cadex;

import org.jogamp.vecmath.Matrix4d;

public class ModelData_Transformation {

	private final Matrix4d matrix;

	/** The identity. */
	public ModelData_Transformation() {
		matrix = new Matrix4d();
		matrix.setIdentity();
	}

	private ModelData_Transformation(Matrix4d matrix) {
		this.matrix = new Matrix4d(matrix);
	}

	/** The product this x {@code other}: {@code other} applied first, then this. */
	public ModelData_Transformation Multiplied(ModelData_Transformation other) {
		Matrix4d product = new Matrix4d(matrix);
		product.mul(other.matrix);
		return new ModelData_Transformation(product);
	}
}
