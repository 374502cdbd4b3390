package unnamed;

/**
 * How the samples of a render pass are chosen: from the eye's position, or inside a projected bounding box.
 */
public enum SamplingMode {
	EYE_BASED, PROJECT_BB_BERNARD
}
