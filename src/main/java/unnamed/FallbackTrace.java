package unnamed;

import Services.Matrix3;
import Services.Point32;

/**
 * A projection traced all around its origin, for a view too wide for a projection grid.
 */
public class FallbackTrace extends ProjectionTask {

	private final Point32 origin;

	public FallbackTrace(Point32 origin, Matrix3 rotation, double distance) {
		super(rotation, distance);
		this.origin = origin;
	}
}
