package e;

import Services.Point32;

/**
 * A point in 3-D space.
 */
public class F extends Point32 {

	private static final long serialVersionUID = 1L;

	public F() {
		super();
	}
}
