package unnamed;

/**
 * The source of the tree that a tree table shows of a project's content: while it is active, {@link #getRoot()}
 * builds a tree of the parts and entries of the project's main folder ({@link TreeNode}s whose items wrap the
 * elements); while inactive the tree is an empty root. The notifier is told whenever it turns active or inactive.
 */
public class TreeSource {

	private NodeCopier copier;
	private boolean active;
	Notifier2 notifier;

	/** An inactive source of the content tree of {@code copier}. */
	public TreeSource(NodeCopier copier) {
		this.copier = copier;
	}

	/** Takes the content tree of {@code copier} from now on. */
	public void setCopier(NodeCopier copier) {
		this.copier = copier;
	}

	/** Turns the source on or off; the notifier (if any) is told when this changes the tree. */
	public void setActive(boolean active) {
		boolean changed = this.active != active;
		this.active = active;
		if (changed && notifier != null)
			notifier.treeChanged(this);
	}

	/** The one told of changes of the tree, or null for none. */
	public void setNotifier(Notifier2 notifier) {
		this.notifier = notifier;
	}

	/** The tree as it is now: the main folder with its parts and entries, or an empty root while inactive. */
	public TreeNode getRoot() {
		TreeNode root = new TreeNode();
		if (!active) {
			root.setItem(new TreeItem(null));
			return root;
		}
		fill(root, copier.getMainFolder());
		return root;
	}

	/** Whether the tree holds {@code entry}: all entries do. */
	protected boolean shows(Column3 entry) {
		return true;
	}

	@SuppressWarnings("unchecked")
	private void fill(TreeNode node, BodyPart part) {
		node.setItem(new TreeItem(part));
		part.forEachChild(child -> {
			TreeNode childNode = new TreeNode();
			node.addChild(childNode);
			fill(childNode, child);
		});
		for (Column3 entry : part.getColumns()) {
			if (!shows(entry))
				continue;
			TreeNode entryNode = new TreeNode();
			node.addChild(entryNode);
			entryNode.setItem(new TreeItem(entry));
		}
	}
}
