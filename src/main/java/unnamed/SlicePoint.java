package unnamed;

import org.jogamp.vecmath.Point2d;

/**
 * A point of a slice across a pipe: its coordinates in the plane of the slice (across the axis).
 */
public class SlicePoint extends Point2d {

	private static final long serialVersionUID = 1L;

	/** The point (x, y) of the slice plane. */
	public SlicePoint(double x, double y) {
		super(x, y);
	}
}
