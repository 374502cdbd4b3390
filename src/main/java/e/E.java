package e;

import Services.Vector3;

/**
 * A vector in 3-D space.
 */
public class E extends Vector3 {

	private static final long serialVersionUID = 1L;

	public E(double x, double y, double z) {
		super(x, y, z);
	}
}
