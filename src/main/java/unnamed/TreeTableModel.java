package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The model of a tree table: a tree of {@link TreeNode}s (or Swing tree nodes) shown in named columns. A row's
 * object is the node's data, or the row a {@link TreeItem} wraps; a column shows what the row object holds under
 * the column's name (when it is a {@link PropertyMap}, a map or a project element), the first column the row
 * object itself (an element's label).
 */
public class TreeTableModel extends AbstractTreeTableModel {

	private final List<String> columns;
	private final List<String> toolTips;

	/** A model of the tree under {@code root} with the columns {@code columns}. */
	public TreeTableModel(Object root, String[] columns) {
		this(root, Arrays.asList(columns), Collections.emptyList());
	}

	/**
	 * A model of the tree under {@code root} with the columns {@code columns}; {@code toolTips} holds the tip of
	 * each column's header (may be shorter, or empty).
	 */
	public TreeTableModel(Object root, List<String> columns, List<String> toolTips) {
		super(root);
		this.columns = new ArrayList<>(columns);
		this.toolTips = toolTips == null ? Collections.emptyList() : new ArrayList<>(toolTips);
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}

	/** The tip of the header of {@code column}, or null when it has none. */
	public String getToolTip(int column) {
		return column < toolTips.size() ? toolTips.get(column) : null;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object row = rowOf(node);
		if (row instanceof PropertyMap map)
			return map.getProperty(columns.get(column));
		if (row instanceof Map<?, ?> map)
			return map.get(columns.get(column));
		if (row instanceof Project element)
			return column == 0 ? element.getLabel() : element.getValue(columns.get(column));
		return column == 0 ? row : null;
	}

	/** {@code node} when it is a node of this model's tree under {@code under} (null: the root), else null. */
	public NodeRef getNode(Object node, NodeRef under) {
		Object top = under == null ? getRoot() : under;
		if (node instanceof NodeRef ref)
			for (NodeRef above = ref; above != null; above = above.getParent())
				if (above == top)
					return ref;
		return null;
	}

	/** The object a node stands for: the row its {@link TreeItem} wraps, else its data, else the node itself. */
	protected Object rowOf(Object node) {
		if (node instanceof TreeNode<?, ?> treeNode) {
			Object data = treeNode.getData();
			return data instanceof TreeItem item ? item.getRow() : data;
		}
		return node;
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent instanceof TreeNode<?, ?> treeNode)
			return treeNode.getChildren().get(index);
		if (parent instanceof javax.swing.tree.TreeNode swingNode)
			return swingNode.getChildAt(index);
		throw new IndexOutOfBoundsException(index);
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent instanceof TreeNode<?, ?> treeNode)
			return treeNode.getChildren().size();
		if (parent instanceof javax.swing.tree.TreeNode swingNode)
			return swingNode.getChildCount();
		return 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (parent instanceof TreeNode<?, ?> treeNode)
			return treeNode.getChildren().indexOf(child);
		if (parent instanceof javax.swing.tree.TreeNode swingNode && child instanceof javax.swing.tree.TreeNode swingChild)
			return swingNode.getIndex(swingChild);
		return -1;
	}
}
