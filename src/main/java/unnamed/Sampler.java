package unnamed;

import java.util.function.Predicate;

/**
 * The sampling of a point cloud for drawing: which nodes of a point tree a pass takes, and how it picks them. The
 * tuning shared by all passes is by how much the box of each part is grown before it is tested against the view.
 */
public final class Sampler {

	private static volatile double inflate;

	private final SamplingMode mode;
	private final Predicate<SampleRecord> test;

	/** A sampling in {@code mode} that takes the nodes {@code test} accepts. */
	public Sampler(SamplingMode mode, Predicate<SampleRecord> test) {
		this.mode = mode;
		this.test = test;
	}

	public SamplingMode getMode() {
		return mode;
	}

	/** Whether the pass takes the points of {@code record} (and searches below it). */
	public boolean test(SampleRecord record) {
		return test.test(record);
	}

	public static double getInflate() {
		return inflate;
	}

	public static void setInflate(double inflate) {
		Sampler.inflate = inflate;
	}
}
