package shapes;

import Services.Point32;
import unnamed.Column3;

/**
 * A shape that points are sampled in (a box, a cylinder): an entry of the scene, whose inside counts.
 */
public class ShapeEntry {

	private final Column3 shape;

	/** The inside of {@code shape}. */
	public ShapeEntry(Column3 shape) {
		this.shape = shape;
	}

	/** Whether the point {@code p} lies on or in the shape. */
	public boolean contains(Point32 p) {
		return this.shape.containsPoint(p.x, p.y, p.z);
	}
}
