package unnamed;

/**
 * An axis-aligned box that grows to hold the points it is extended with; undefined until the first point.
 */
public class BoundingBox {
	private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	/** Grows the box to hold the point. */
	public void extend(double x, double y, double z) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
	}

	/** Whether the box holds at least one point. */
	public boolean isDefined() {
		return minX <= maxX;
	}

	public double getSizeX() {
		return isDefined() ? maxX - minX : 0;
	}

	public double getSizeY() {
		return isDefined() ? maxY - minY : 0;
	}

	public double getSizeZ() {
		return isDefined() ? maxZ - minZ : 0;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMinZ() {
		return minZ;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public double getMaxZ() {
		return maxZ;
	}
}
