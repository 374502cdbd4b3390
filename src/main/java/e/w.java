package e;

import Services.Point32;

/**
 * A point in 3-D space, in double precision.
 */
public class w extends Point32 {

	private static final long serialVersionUID = 1L;

	public w() {
		super();
	}

	public w(double x, double y, double z) {
		super(x, y, z);
	}

	public w(Point32 p) {
		super(p);
	}
}
