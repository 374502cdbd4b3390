package unnamed;

import Services.Point3;
import Services.Point33;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3f;

/**
 * Frames of rings of corner points, and the drawing of an item's outline and ring.
 */
public final class RingBuilder {

	/** How far the outline of a filled item is lifted off its face, in metres. */
	public static final float LIFT = 0.001f;

	private RingBuilder() {
	}

	/**
	 * Draws an item's outline into {@code group} (see {@link OutlineRenderer#addPolygon}): {@code points} (the ring
	 * when they are null) in {@code color}, and with {@code showRing} the ring, one pixel wide, when it is other
	 * points; nothing unless {@code visible}.
	 *
	 * @param frame       the item's frame (the outline is drawn at its points, so it does not depend on it)
	 * @param filter      the view drawn for
	 * @param onTop       whether the outline is drawn over what lies in front of it
	 * @param dashed      whether the outline is drawn dashed
	 * @param closed      whether the outline's last point is joined to its first
	 * @param filled      whether the item is drawn filled: its outline is then lifted off its face by {@link #LIFT}
	 * @param name        the name of the outline's shape
	 * @param highlighted whether it is drawn white (a selected item)
	 * @param thin        whether it is drawn one pixel wide (a hovered item)
	 * @param mode        how the item is drawn (see {@link DisplayItem#getDisplayMode}): as an outline (1) the ring is
	 *                    drawn dashed
	 * @param index       the number of the item among those drawn together, added to the shapes' names; none when
	 *                    negative
	 */
	public static void render(BranchGroup group, List<Point33> points, List<Point33> ring, Matrix frame, Filter filter,
			boolean visible, boolean onTop, boolean dashed, boolean closed, boolean filled, String name,
			boolean showRing, boolean highlighted, boolean thin, int mode, Color color, int index) {
		if (!visible)
			return;
		String key = index < 0 ? name : name + index;
		List<Point33> outline = points != null ? points : ring;
		OutlineRenderer.addPolygon(group, outline, color, key, true, closed, filled ? LIFT : 0f, onTop, filter,
				highlighted, thin, dashed, key);
		if (showRing && ring != null && ring != outline)
			OutlineRenderer.addPolygon(group, ring, color, key + "/ring", true, true, 0f, onTop, filter, highlighted,
					true, mode == 1, key);
	}

	/**
	 * The frame of the corners {@code corners} (at least three, the first three in order round the ring): its origin
	 * at the middle of the first and third corner, its X axis along the first side, its Y axis along the second side
	 * made square to the first. A side shorter than {@code tolerance} leaves the world's axis in its place.
	 */
	public static Matrix fitFrame(List<Point33> corners, double tolerance) {
		Matrix frame = new Matrix();
		if (corners == null || corners.size() < 3)
			return frame;
		Point3 x = CameraMath.direction(corners.get(0), corners.get(1));
		Point3 y = CameraMath.direction(corners.get(1), corners.get(2));
		boolean longX = CameraMath.distance(corners.get(0), corners.get(1)) >= tolerance;
		boolean longY = CameraMath.distance(corners.get(1), corners.get(2)) >= tolerance;
		if (longX && longY) {
			Point3 z = CameraMath.cross(x, y);
			if (z.length() > 0)
				frame.setAxes(z, y, true, false);
		}
		frame.setOrigin((Tuple3f) CameraMath.midpoint(corners.get(0), corners.get(2)));
		return frame;
	}
}
