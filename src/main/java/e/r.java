package e;

import org.jogamp.vecmath.Matrix3d;

import Services.Matrix3;

/**
 * The rotation of a transform, without its translation.
 */
public class r extends Matrix3 {

	private static final long serialVersionUID = 1L;

	public r() {
		super();
	}

	/** The rotation part of {@code m}. */
	public r(s m) {
		super();
		Matrix3d rotation = new Matrix3d();
		m.getRotationScale(rotation);
		set(rotation);
	}
}
