package unnamed;

import java.util.function.Predicate;

import Services.Matrix3;

/**
 * A projection traced through a projection grid, taking the records that its test accepts.
 */
public class BernardTrace extends ProjectionTask {

	/**
	 * The trace through {@code grid}: its grid, near distance, test and sampling mode are not kept, as nothing reads
	 * them back.
	 */
	public BernardTrace(ProjectionGrid grid, Matrix3 rotation, double distance, double nearDistance,
			Predicate<SampleRecord> test, SamplingMode mode) {
		super(rotation, distance);
	}
}
