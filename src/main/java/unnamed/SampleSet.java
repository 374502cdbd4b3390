package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A set of sample points (e.g. the points pinned while an item is edited); released sets drop their points.
 * A set may hold sets below it (the sets of a point data file under its root set), each with its index.
 */
public class SampleSet {
	private final List<SurfacePoint> points = new ArrayList<>();
	private final List<SampleSet> children = new ArrayList<>();
	private final int index;

	public SampleSet() {
		this(0);
	}

	/** An empty set with the index {@code index}. */
	public SampleSet(int index) {
		this.index = index;
	}

	public void add(SurfacePoint p) {
		points.add(p);
	}

	/** Adds {@code child} below this set. */
	public void addChild(SampleSet child) {
		children.add(child);
	}

	/** The number of points held, with those of the sets below. */
	public long totalCount() {
		long count = points.size();
		for (SampleSet child : children)
			count += child.totalCount();
		return count;
	}

	/** The number of points of this set alone, which heads its points in a dump. */
	public long headerValue() {
		return points.size();
	}

	/** The index of the set among the sets of its file. */
	public int index() {
		return index;
	}

	/** The points of this set alone. */
	public Iterator<SurfacePoint> iterator() {
		return points.iterator();
	}

	/** Hands each set directly below this one to {@code visitor}, until it returns false. */
	public void visitChildren(Predicate<Object> visitor) {
		for (SampleSet child : children)
			if (!visitor.test(child))
				return;
	}

	/** Hands every set below this one to {@code visitor}, in the order {@code mode}, until it returns false. */
	public void traverse(ColorMode mode, Predicate<Object> visitor) {
		Deque<SampleSet> queue = new ArrayDeque<>(children);
		while (!queue.isEmpty()) {
			SampleSet set = queue.poll();
			if (!visitor.test(set))
				return;
			queue.addAll(set.children);
		}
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
