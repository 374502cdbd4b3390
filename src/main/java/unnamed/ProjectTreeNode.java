package unnamed;

/**
 * A node of the tree of a {@link ProjectDocument}: the root, or an entry of the project (a {@link FileNode2}).
 */
public class ProjectTreeNode extends TreeNode<FileNode2, ProjectTreeNode> {

	@Override
	public ProjectTreeNode newInstance() {
		return new ProjectTreeNode();
	}
}
