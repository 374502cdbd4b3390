package unnamed;

import java.util.List;

/**
 * Makes the list that a {@link TreeNode} keeps its children in.
 */
public interface Options {

	/** A new, empty list for the children of a node. */
	<N> List<N> createChildren();
}
