package unnamed;

import java.util.List;

/**
 * The source of a tree table of the main window ({@link MainWindow4}): the tree of one kind of element of a
 * {@link Project4} -- a root with a row per element ({@link TreeNode}s whose items wrap the elements). The table
 * it is attached to ({@link #a(TreeTable)}) is told whenever the project's elements change ({@link #refresh()}).
 */
public abstract class ProjectSource extends TreeSource {

	protected final Project4 project;
	private Notifier2 table;

	/** The source of the elements of {@code project} that {@link #rows()} gives. */
	protected ProjectSource(Project4 project) {
		super(null);
		this.project = project;
	}

	/** The elements shown, one row each. */
	protected abstract List<?> rows();

	/** The tree as it is now: a root with a node per element. */
	@Override
	@SuppressWarnings("unchecked")
	public TreeNode getRoot() {
		TreeNode root = new TreeNode();
		root.setItem(new TreeItem(null));
		for (Object row : rows()) {
			TreeNode node = new TreeNode();
			root.addChild(node);
			node.setItem(new TreeItem(row));
		}
		return root;
	}

	/** Same as {@link #getRoot()}. */
	public TreeNode e() {
		return getRoot();
	}

	/** Attaches the table that shows the tree: it is told of each change. */
	public void a(TreeTable table) {
		this.table = table;
		setNotifier(table);
	}

	/** Tells the table (if any) that the tree has changed. */
	public void refresh() {
		if (table != null)
			table.treeChanged(this);
	}
}
