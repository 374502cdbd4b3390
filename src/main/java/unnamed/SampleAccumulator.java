package unnamed;

import java.util.List;

/**
 * Counts the points a sampling takes from the trees of the stages of a render pass, and how many of them the pass
 * traces under its limit.
 */
public class SampleAccumulator {

	private final int minCount;
	private final List<StageTask> stages;
	private long total;
	private long limit;

	/** An accumulator over {@code stages} that never traces fewer than {@code minCount} of the points taken. */
	public SampleAccumulator(int minCount, List<StageTask> stages) {
		this.minCount = minCount;
		this.stages = stages;
	}

	/** Counts the points of the nodes that {@code sampler} accepts, a node's children only when it accepts the node. */
	public void configure(Sampler sampler) {
		long[] sum = new long[1];
		for (StageTask stage : stages) {
			stage.getRoot().traverse(node -> {
				if (!sampler.test(node)) {
					return false;
				}
				sum[0] += node.getPointCount();
				return true;
			});
		}
		total = sum[0];
	}

	/** The points the sampling takes. */
	public long getTotal() {
		return total;
	}

	/** Sets how many points the pass traces at most (0 for all). */
	public void setLimit(long limit) {
		this.limit = limit;
	}

	/** The points the pass traces: those taken, down to the limit but not below the least count. */
	public long getCount() {
		return limit > 0 ? Math.min(total, Math.max(limit, minCount)) : total;
	}

	/** The part of the points taken that the pass traces (0 when none are taken). */
	public float getRatio() {
		return total == 0 ? 0f : (float) getCount() / total;
	}
}
