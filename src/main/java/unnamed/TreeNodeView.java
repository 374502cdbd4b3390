package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The tree table of the session's item tree ({@link NodeRef}s): a row a kind or a property key. As the listener of a
 * {@link FilterPanel} it shows only the keys that meet the filter applied (with their kinds), until it is cleared.
 */
public class TreeNodeView extends JXTreeTable implements TreeKeyListener {

	private static final long serialVersionUID = 1L;

	/** The filter definitions of the view's filter bar: the name of its column. */
	public static final String[] stringKeys = { "name" };

	private TreeTableModel unfiltered;

	/** A table of {@code model} whose tree column {@code renderer} draws, with rows {@code rowHeight} pixels high. */
	public TreeNodeView(TreeTableModel model, TreeCellRenderer renderer, int rowHeight) {
		super(model);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	/** The key of the selected row, or null when no row or a kind is selected. */
	public Item getSelectedNode() {
		int row = getSelectedRow();
		Object node = row < 0 ? null : getPathForRow(row).getLastPathComponent();
		return node instanceof NodeRef ref ? ref.getData() : null;
	}

	/** The keys of the selected rows. */
	public List<Item> getSelectedNodes() {
		List<Item> items = new ArrayList<>();
		for (int row : getSelectedRows())
			if (getPathForRow(row).getLastPathComponent() instanceof NodeRef ref && ref.hasData())
				items.add(ref.getData());
		return items;
	}

	/** Shows the rows under {@code node} (nothing for null). */
	public void onAdded(NodeRef node) {
		if (node != null)
			expandPath(node.getTreePath());
	}

	/** Selects the row of {@code node} and scrolls it into view; clears the selection for null. */
	public void onUpdated(NodeRef node) {
		clearSelection();
		if (node == null)
			return;
		TreePath path = node.getTreePath();
		if (path.getParentPath() != null)
			expandPath(path.getParentPath());
		int row = getRowForPath(path);
		if (row >= 0) {
			setRowSelectionInterval(row, row);
			scrollRowToVisible(row);
		}
	}

	/** Shows only the keys that meet the condition the event's options hold (all keys when they hold none). */
	@Override
	public void filterApplied(FilterEvent event) {
		ConditionGroup filter = null;
		if (event.getOptions() != null)
			for (Map.Entry<Object, Object> option : event.getOptions().entrySet())
				if (option.getValue() instanceof ConditionGroup condition)
					filter = condition;
		if (unfiltered == null)
			unfiltered = (TreeTableModel) getTreeTableModel();
		if (filter == null || !(unfiltered.getRoot() instanceof NodeRef root)) {
			filterCleared(event);
			return;
		}
		List<String> columns = new ArrayList<>();
		for (int i = 0; i < unfiltered.getColumnCount(); i++)
			columns.add(unfiltered.getColumnName(i));
		setTreeTableModel(new TreeTableModel(root.copy(filter), columns, null));
		expandAll();
	}

	/** Shows all keys again. */
	@Override
	public void filterCleared(FilterEvent event) {
		if (unfiltered != null)
			setTreeTableModel(unfiltered);
		unfiltered = null;
	}
}
