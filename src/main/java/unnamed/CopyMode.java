package unnamed;

/**
 * How data is carried over to a target.
 */
public enum CopyMode {
	/** Replace what the target already holds. */
	OVERWRITE,
	/** Pass on the top-level values only. */
	SHALLOW,
	/** Take the resolved values rather than the expressions they come from. */
	VALUE
}
