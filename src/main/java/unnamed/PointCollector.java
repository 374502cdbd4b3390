package unnamed;

import java.util.List;
import java.util.function.Consumer;

/**
 * Takes the points a search finds into a list, as long as the list is below its limit.
 */
public class PointCollector implements Consumer<Sample> {

	private final List<Sample> points;
	private final int limit;

	/** A collector into {@code points} that stops when the list holds {@code limit} points. */
	public PointCollector(List<Sample> points, int limit) {
		this.points = points;
		this.limit = limit;
	}

	@Override
	public void accept(Sample sample) {
		if (!isFull()) {
			this.points.add(sample);
		}
	}

	/** Whether the list holds its limit of points. */
	public boolean isFull() {
		return this.points.size() >= this.limit;
	}
}
