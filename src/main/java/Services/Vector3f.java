package Services;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/**
 * A colour as three floats from 0 to 1 (red, green, blue in {@code x}, {@code y}, {@code z}), as Java 3D
 * materials take it.
 */
public class Vector3f extends Color3f {

	private static final long serialVersionUID = 1L;

	/** Black. */
	public Vector3f() {
		super();
	}

	/** From the three parts, each from 0 to 1. */
	public Vector3f(float x, float y, float z) {
		super(x, y, z);
	}

	/** The colour of an AWT colour. */
	public Vector3f(Color color) {
		super(color.getRGBColorComponents(null));
	}
}
