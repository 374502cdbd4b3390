package e;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

import Services.Matrix3;

/**
 * A 4x4 transform: rotation and translation ({@code m03}, {@code m13}, {@code m23}).
 */
public class s extends Matrix3 {

	private static final long serialVersionUID = 1L;

	/** The identity. */
	public s() {
		super();
		setIdentity();
	}

	public s(Matrix4d m) {
		super(m);
	}

	public s(Matrix4f m) {
		super(m);
	}
}
