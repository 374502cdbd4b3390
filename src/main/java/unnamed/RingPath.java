package unnamed;

import Services.Point33;

import java.util.ArrayList;
import java.util.List;

/**
 * One ring of a column's outline: its points in order.
 */
public class RingPath {

	public final List<Point33> points;

	public RingPath(List<Point33> points) {
		this.points = new ArrayList<>(points);
	}
}
