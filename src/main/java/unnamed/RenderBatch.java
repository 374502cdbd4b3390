package unnamed;

import java.util.List;

import Services.Matrix3;

/**
 * The stages a render pass runs together, the sampling that picks their points and the transform of the batch.
 */
public class RenderBatch {

	private final List<StageTask> stages;
	private final Sampler sampler;
	private final Matrix3 batchTransform;

	public RenderBatch(List<StageTask> stages, Sampler sampler, Matrix3 batchTransform) {
		this.stages = stages;
		this.sampler = sampler;
		this.batchTransform = batchTransform;
	}

	public List<StageTask> getStages() {
		return stages;
	}

	public Sampler getSampler() {
		return sampler;
	}

	public Matrix3 getBatchTransform() {
		return batchTransform;
	}
}
