package unnamed;

import java.util.function.Predicate;

import Services.Matrix3;

/**
 * A projection traced through a projection grid, taking the records that its test accepts.
 */
public class BernardTrace extends ProjectionTask {

	private final ProjectionGrid grid;
	private final double nearDistance;
	private final Predicate<SampleRecord> test;
	private final SamplingMode mode;

	public BernardTrace(ProjectionGrid grid, Matrix3 rotation, double distance, double nearDistance,
			Predicate<SampleRecord> test, SamplingMode mode) {
		super(rotation, distance);
		this.grid = grid;
		this.nearDistance = nearDistance;
		this.test = test;
		this.mode = mode;
	}
}
