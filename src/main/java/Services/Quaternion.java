package Services;

import org.jogamp.vecmath.Quat4f;

/**
 * A rotation as a quaternion (x, y, z, w), in single precision.
 */
public class Quaternion extends Quat4f {

	private static final long serialVersionUID = 1L;

	/** The quaternion (0, 0, 0, 0). */
	public Quaternion() {
		super();
	}

	/** The quaternion (x, y, z, w). */
	public Quaternion(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
