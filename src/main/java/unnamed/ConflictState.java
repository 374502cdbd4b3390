package unnamed;

/**
 * Whether a project of a model is in step with its copy, or both were changed and clash.
 */
public enum ConflictState {
	/** In step. */
	NONE,
	/** Both the project and its copy were changed. */
	CLASH
}
