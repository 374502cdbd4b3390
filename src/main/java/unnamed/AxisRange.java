package unnamed;

/**
 * A part of a result picked along one axis: the points whose coordinate on {@code axis} (0 for x, 1 for y, 2 for
 * z) lies between {@code from} and {@code to}.
 */
public record AxisRange(int axis, double from, double to) {

	/** Whether the point {@code x, y, z} lies in the range. */
	public boolean contains(double x, double y, double z) {
		double value = axis == 0 ? x : axis == 1 ? y : z;
		return value >= from && value <= to;
	}
}
