package unnamed;

import java.util.List;

/**
 * The tree table model of a {@link ProjectDocument}'s entries: a row an entry, in three columns: its label, its
 * points file and whether it is marked.
 */
public class ProjectTreeTableModel extends TreeTableModel {

	/** The model of the tree under {@code root}, with the column names {@code columns} and their tips. */
	public ProjectTreeTableModel(ProjectTreeNode root, List<String> columns, List<String> toolTips) {
		super(root, columns, toolTips);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		if (!(node instanceof ProjectTreeNode treeNode) || !treeNode.hasData())
			return column == 0 ? "" : null;
		FileNode2 entry = treeNode.getData();
		switch (column) {
		case 0:
			return entry.label != null ? entry.label : entry.sourceName;
		case 1:
			return entry.pointsPath;
		default:
			return entry.marked;
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 2 ? Boolean.class : String.class;
	}
}
