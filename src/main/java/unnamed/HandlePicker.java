package unnamed;

import Services.Matrix4;
import Services.Point2;
import Services.Point33;

import java.util.List;
import java.util.function.IntToDoubleFunction;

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
		IntToDoubleFunction distance = i -> {
			Point33 h = handles.get(i);
			if (h == null) return Double.POSITIVE_INFINITY;
			Point33 p = new Point33(h);
			if (transform != null) transform.transform(p);
			Point2 s = filter.project(p);
			return s == null ? Double.POSITIVE_INFINITY : Math.hypot(s.x - cx, s.y - cy);
		};
		int best = HitTest.nearest(handles.size(), distance, maxDist);
		return best < 0 ? null : new Pair<>(best, distance.applyAsDouble(best));
	}
}
