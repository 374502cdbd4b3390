package unnamed;

import Services.Point32;

/**
 * Where a line meets an item: the point, its distance along the line, and the item's id and colour (as RGB).
 */
public class Intersection {

	private final Point32 point;
	private final double distance;
	private long itemId;
	private int color;

	/** The line meets the item at {@code point}, {@code distance} along it. */
	public Intersection(Point32 point, double distance) {
		this.point = point;
		this.distance = distance;
	}

	/** Where the line meets the item. */
	public Point32 getPoint() {
		return point;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return "item " + itemId + " at " + point + " (" + distance + "), colour " + Integer.toHexString(color);
	}
}
