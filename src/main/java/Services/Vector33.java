package Services;

/**
 * The step from one point in space to another, in double precision.
 */
public class Vector33 extends Vector3 {

	private static final long serialVersionUID = 1L;

	public Vector33(double x, double y, double z) {
		super(x, y, z);
	}
}
