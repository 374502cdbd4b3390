package config;

/**
 * How a point cloud conversion builds its tree.
 */
public enum BuildMode {
	/** Each point goes to the coarsest node that still has room for it. */
	DEFAULT
}
