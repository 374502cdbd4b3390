package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import Services.Point32;

/**
 * Picks the points of the surface right around a point: the probes a local fit (of a plane, of a circle) is
 * made from.
 */
public final class ProbeRunner {

	/** The least number of probes a fit can be made from. */
	private static final int MIN_PROBES = 3;

	private ProbeRunner() {
	}

	/**
	 * The {@code count} samples nearest to {@code origin}, no farther than {@code maxCells} cells of
	 * {@code cellSize} from it, as points in the coordinates of {@code document} (those of the samples and of
	 * {@code origin}). Null when fewer than three are found.
	 */
	public static List<Point32> probe(Point32 origin, Document3 document, int maxCells, double cellSize, List<Sample> samples,
			int count) {
		if (origin == null || samples == null) {
			return null;
		}
		double reach = maxCells * cellSize;
		List<Point32> near = new ArrayList<>();
		for (Sample sample : samples) {
			Point32 p = sample.getPoint();
			if (p.distance(origin) <= reach) {
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(p -> p.distanceSquared(origin)));
		if (near.size() > count) {
			near = new ArrayList<>(near.subList(0, count));
		}
		if (near.size() < MIN_PROBES) {
			Log.logger.debug("{} probes around {} in {}", near.size(), origin, document != null ? document.getName() : "world");
			return null;
		}
		return near;
	}
}
