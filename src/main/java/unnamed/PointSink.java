package unnamed;

import Services.Point32;

/**
 * Takes the points of an outline one by one, each with its index, as they are worked out.
 */
@FunctionalInterface
public interface PointSink {

	/** Takes {@code point} as the point at {@code index}. */
	void accept(int index, Point32 point);
}
