package unnamed;

import Services.Point2;
import Services.Point32;

/**
 * Helpers for item parameters: the old key/value parameter strings and handle drags.
 */
public final class ParameterUtils {
	private ParameterUtils() {
	}

	/** The keys and values of a parameter string (one {@code key=value} a line), or null for null. */
	public static PropertyMap parse(String text) {
		if (text == null) return null;
		PropertyMap map = new PropertyMap();
		map.load(text);
		return map;
	}

	/**
	 * How much a handle drag scales the distance to a centre, on screen: the handle at {@code handle} is moved by
	 * the drag from (startX, startY) to (x, y); the result is the new distance to {@code center} over the old one.
	 * Both points are in the coordinates of {@code doc}. 0 when the points cannot be projected.
	 */
	public static double dragRatio(int startX, int startY, int x, int y, Filter filter, Point32 handle, Point32 center,
			Document3 doc) {
		if (filter == null || handle == null || center == null) return 0;
		Point2 h = filter.project(CoordinateConverter.toWorld(handle, doc));
		Point2 c = filter.project(CoordinateConverter.toWorld(center, doc));
		if (h == null || c == null) return 0;
		double old = Math.hypot(h.x - c.x, h.y - c.y);
		if (old < 1e-9) return 0;
		double nx = h.x + (x - startX), ny = h.y + (y - startY);
		return Math.hypot(nx - c.x, ny - c.y) / old;
	}
}
