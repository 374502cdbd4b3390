package unnamed;

/**
 * Where a search in a tree of nodes looks: the nodes under the start, depth first, or the nodes above it.
 */
public enum SearchOrder {
	/** The nodes under the start, depth first, in order. */
	DFS,
	/** The parents of the start, nearest first. */
	ANCESTOR
}
