package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A set of sample points (e.g. the points pinned while an item is edited); released sets drop their points.
 */
public class SampleSet {
	private final List<SurfacePoint> points = new ArrayList<>();

	public void add(SurfacePoint p) {
		points.add(p);
	}

	/** The number of points held. */
	public long totalCount() {
		return points.size();
	}

	/** Drops the points. */
	public void release() {
		points.clear();
	}

	/** Releases every set in the map (keys and values) and empties it. */
	public static void release(Map<SampleSet, SampleSet> sets) {
		if (sets == null) return;
		for (Map.Entry<SampleSet, SampleSet> e : sets.entrySet()) {
			if (e.getKey() != null) e.getKey().release();
			if (e.getValue() != null) e.getValue().release();
		}
		sets.clear();
	}
}
