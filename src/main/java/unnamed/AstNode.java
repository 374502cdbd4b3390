package unnamed;

import java.util.List;

/**
 * A node of a parsed condition expression: inner nodes join their children, leaves are the conditions
 * themselves ({@link MatchNode}s).
 */
public interface AstNode {

	/** The child nodes, in order; none for a leaf. */
	List<AstNode> children();
}
