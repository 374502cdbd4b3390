package unnamed;

import Services.Matrix4;
import Services.Point32;
import Services.Vector3;

import geometry.GeoPoint;

/**
 * The surface nearest to a point: among the items of the open projects, the base frame (the surface an item lies
 * on) whose plane passes nearest to the point. It tells the surface, how far the point lies from it and how high
 * above it.
 */
public class SnapFinder {

	/** The frame of the surface found (a copy): its origin lies on the surface, its Z axis is the surface's normal. */
	public final Matrix surface;
	/** How far the point lies from the surface. */
	public final double distance;
	/** The height of the point above the surface, along its normal (negative below it). */
	public final double parameter;

	private SnapFinder(Matrix surface, double parameter) {
		this.surface = surface;
		this.parameter = parameter;
		this.distance = Math.abs(parameter);
	}

	/**
	 * The surface nearest to {@code point} within {@code range}, or null when none lies so near.
	 *
	 * @param transform   the transform that takes the point into its project's coordinates (none when null)
	 * @param tolerance   the distance within which the point counts as on a surface (found at height 0)
	 * @param mode        the view mode of the items searched (see {@link DisplayItem#isSupported(byte)})
	 * @param exclude     an item whose surface is left out, or null
	 * @param hiddenToo   whether the surfaces of hidden items are searched too
	 * @param minVertices the vertices an item must have for its surface to be searched
	 * @param belowToo    whether surfaces the point lies below are found too
	 * @param lockedToo   whether the surfaces of locked items are searched too
	 */
	public static SnapFinder findSnap(GeoPoint point, Matrix4 transform, double range, double tolerance, int mode,
			DisplayItem exclude, boolean hiddenToo, int minVertices, boolean belowToo, boolean lockedToo) {
		Point32 p = new Point32(point.toPoint3d());
		if (transform != null)
			transform.setLocalPoint(p, false);
		Matrix best = null;
		double bestHeight = 0;
		for (DisplayItem item : DisplayItem.itemsOf(null)) {
			Matrix frame = item.getBaseFrame();
			if (item == exclude || frame == null || !item.isSupported((byte) mode) || !hiddenToo && item.isHidden()
					|| item.getVertices().size() < minVertices || !lockedToo && item.isLocked())
				continue;
			Vector3 normal = frame.getNormal();
			normal.normalize();
			double height = normal.dot(CameraMath.subtract(p, frame.getOrigin()));
			if (Math.abs(height) <= tolerance)
				height = 0;
			if (Math.abs(height) > range || !belowToo && height < 0 || best != null && Math.abs(height) >= Math.abs(bestHeight))
				continue;
			best = frame;
			bestHeight = height;
		}
		return best == null ? null : new SnapFinder(new Matrix(best), bestHeight);
	}
}
