package unnamed;

/**
 * A node of a page project's tree: it stands for one page.
 */
public interface DockNode {

	/** The page the node stands for. */
	FileNode2 getFileNode();
}
