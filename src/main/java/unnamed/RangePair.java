package unnamed;

import Services.Point2;

/**
 * Two ranges that belong together, each a point holding its lower and upper bound.
 */
public final class RangePair {

	private final Point2 first;
	private final Point2 second;

	public RangePair(Point2 first, Point2 second) {
		this.first = first;
		this.second = second;
	}

	/** The first range. */
	public Point2 getFirst() {
		return first;
	}

	/** The second range. */
	public Point2 getSecond() {
		return second;
	}
}
