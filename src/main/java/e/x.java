package e;

import Services.Point3;

/**
 * A point in 3-D space, in single precision.
 */
public class x extends Point3 {

	private static final long serialVersionUID = 1L;

	public x(w p) {
		super(p);
	}
}
