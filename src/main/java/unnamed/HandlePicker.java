package unnamed;

import Services.Matrix4;
import Services.Point2;
import Services.Point33;

import java.util.List;

import javafx.util.Pair;

/**
 * Finds the handle nearest to a view pixel.
 */
public final class HandlePicker {
	private HandlePicker() {
	}

	/**
	 * The index of the handle (world points, moved by {@code transform} first when given) whose projection lies
	 * nearest to pixel (cx, cy) and within {@code maxDist} pixels, with that distance; null when none does.
	 */
	public static Pair<Integer, Double> closest(int cx, int cy, List<Point33> handles, Matrix4 transform, Filter filter,
			double maxDist) {
		if (handles == null || filter == null) return null;
		Pair<Integer, Double> best = null;
		for (int i = 0; i < handles.size(); i++) {
			Point33 h = handles.get(i);
			if (h == null) continue;
			Point33 p = new Point33(h);
			if (transform != null) transform.transform(p);
			Point2 s = filter.project(p);
			if (s == null) continue;
			double d = Math.hypot(s.x - cx, s.y - cy);
			if (d <= maxDist && (best == null || d < best.getValue())) best = new Pair<>(i, d);
		}
		return best;
	}
}
