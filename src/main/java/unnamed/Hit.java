package unnamed;

import Services.Point32;

/**
 * A point found by a search (on a pipe axis, or where a ray meets a surface).
 */
public class Hit implements RayHit {

	private final Point32 point;

	/** The hit at {@code point} (copied). */
	public Hit(Point32 point) {
		this.point = new Point32(point);
	}

	/** Where the hit lies (a copy). */
	@Override
	public Point32 getPoint() {
		return new Point32(this.point);
	}
}
