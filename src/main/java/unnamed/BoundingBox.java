package unnamed;

/**
 * An axis-aligned box that grows to hold the points it is extended with; undefined until the first point.
 */
public class BoundingBox extends GeometryData {

	/** Whether the box holds at least one point. */
	public boolean isDefined() {
		return hasPoints();
	}

	public double getMinX() {
		return getMin().x;
	}

	public double getMinY() {
		return getMin().y;
	}

	public double getMinZ() {
		return getMin().z;
	}

	public double getMaxX() {
		return getMax().x;
	}

	public double getMaxY() {
		return getMax().y;
	}

	public double getMaxZ() {
		return getMax().z;
	}
}
