package unnamed;

import java.util.List;

import Services.Point33;

/**
 * A surface an item lies on before it is placed: its triangles (as indices of its points) and the distance of a
 * point to it.
 */
public interface Surface {

	/** Whether the surface is well defined (its points are not all on one line). */
	boolean isValid();

	/** The distance from the point (x, y, z) to the surface. */
	double distanceTo(double x, double y, double z);

	/** Same as {@link #distanceTo(double, double, double)}. */
	default double distanceAt(double x, double y, double z) {
		return distanceTo(x, y, z);
	}

	/** The corner points of the surface. */
	List<Point33> getPoints();

	/** The triangles of the surface, three point indices each, turning counter-clockwise or, when not, clockwise. */
	List<Integer> getIndices(boolean counterClockwise);

	/** Same as {@link #getIndices(boolean)}. */
	default List<Integer> indices(boolean counterClockwise) {
		return getIndices(counterClockwise);
	}

	/** Same as {@link #distanceTo(double, double, double)}. */
	default double valueAt(double x, double y, double z) {
		return distanceTo(x, y, z);
	}

	/** The frame of the surface's plane: its origin at the first point, its Z axis along the normal. */
	Matrix getMatrix();

	/** Whether the point (x, y, z), seen along the normal, lies within the outline of the surface. */
	boolean contains(double x, double y, double z);
}
