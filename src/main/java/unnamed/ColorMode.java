package unnamed;

/**
 * The order in which the sets of a point data file are visited.
 */
public enum ColorMode {
	/** All sets of one level before those of the next. */
	LEVEL_BY_LEVEL,
	/** All nodes of one level of a tree before those of the next. */
	BREADTH_FIRST,
	/** As the sets were stored. */
	DEFAULT
}
