package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import Services.Point33;
import clip.ClipVolume;

/**
 * A point cloud of a project: an item that holds the report of the cloud's points. Searches take the points of
 * the report's tree that lie in clip volumes.
 */
public class PathRegistry extends Column3 {

	private final ReportData report;

	/** The cloud of the points of {@code report}. */
	public PathRegistry(ReportData report) {
		this.report = report;
	}

	/** The report of the cloud's points. */
	public ReportData getReport() {
		return this.report;
	}

	/**
	 * Collects the points of the report's tree that lie in one of {@code volumes} into {@code out}, through a
	 * collector that {@code collectors} makes for the list and {@code maxCount}.
	 *
	 * @param excluded     volumes whose points are left out with {@code skipExcluded}, or null
	 * @param pointClass   the class of the points taken (0 for all)
	 * @param filter       the test a point must pass, or null
	 * @param step         every how many points of a node one is taken (below 2: all)
	 * @param nodeFilter   the test a node must pass for its points and those below it to be searched, or null
	 * @param minLevel     the first level of the tree, counted from its root, whose points are taken
	 * @param levelCount   the number of levels searched from {@code minLevel} on
	 * @return the number of points collected
	 */
	public int collectPoints(List<ClipVolume> volumes, List<ClipVolume> excluded, List<Sample> out, int maxCount,
			boolean skipExcluded, int pointClass, Predicate<Sample> filter, int step,
			BiFunction<List<Sample>, Integer, PointCollector> collectors, Predicate<ChunkNode> nodeFilter, int minLevel,
			int levelCount) {
		ChunkNode tree = this.report.getTree();
		PointCollector collector = collectors.apply(out, maxCount);
		int before = out.size();
		tree.traverse(node -> {
			int level = node.getLevel() - tree.getLevel();
			if (collector.isFull() || level >= minLevel + levelCount || (nodeFilter != null && !nodeFilter.test(node))
					|| volumes.stream().noneMatch(v -> meets(node, v))) {
				return false;
			}
			if (level >= minLevel) {
				int index = 0;
				for (Sample sample : node) {
					if (step > 1 && index++ % step != 0 || pointClass != 0 && sample.getSecondIndex() != pointClass
							|| filter != null && !filter.test(sample) || !inAny(volumes, sample)
							|| skipExcluded && excluded != null && inAny(excluded, sample)) {
						continue;
					}
					collector.accept(sample);
				}
			}
			return true;
		});
		return out.size() - before;
	}

	private static boolean meets(ChunkNode node, ClipVolume volume) {
		GeometryData box = volume.getExtents();
		return node.intersects(box.getMin().x, box.getMin().y, box.getMin().z, box.getMax().x, box.getMax().y,
				box.getMax().z);
	}

	private static boolean inAny(List<ClipVolume> volumes, Sample sample) {
		return volumes.stream().anyMatch(v -> v.contains(sample.getX(), sample.getY(), sample.getZ()));
	}

	/** A point cloud is no item type of the item parser: 0. */
	@Override
	public int getTypeId() {
		return 0;
	}

	/** The corners of the box of the cloud's points. */
	@Override
	protected List<Point33> getOutline() {
		GeometryData bounds = this.report.getBounds(true);
		return GeometryData.isValid(bounds) ? Arrays.asList(bounds.getCorners()) : new ArrayList<>();
	}
}
