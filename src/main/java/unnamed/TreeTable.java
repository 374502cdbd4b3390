package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * The tree table of a project's content: it shows the tree of a {@link TreeSource} in the columns of its model,
 * set up by the column settings (header icons, widths, types, hidden columns, order), and shows the tree anew
 * whenever the source tells it the tree has changed. As the listener of a {@link FilterPanel} it shows only the
 * rows that meet the filter applied (with the rows above them), until the filter is cleared.
 */
public class TreeTable extends JXTreeTable implements Notifier2, TreeKeyListener {

	private static final long serialVersionUID = 1L;

	/** The column type shown right aligned. */
	public static final String NUMBER = "number";

	private final String[] columns;
	private final TreeSource source;
	private ConditionGroup filter;

	/**
	 * @param source        the source of the tree; the table becomes its notifier
	 * @param model         the model of the tree as it is now
	 * @param columnIcons   the icon name of each column's header by column name (none: no icon)
	 * @param showRoot      whether the root has a row
	 * @param rowHeight     the row height in pixels
	 * @param columnWidths  the preferred width of each column by name
	 * @param columnTypes   the type of each column by name ({@value #NUMBER}: right aligned)
	 * @param hiddenColumns the names of the columns hidden (the user can show them)
	 * @param columnOrder   the position of each column by name, for those placed
	 */
	public TreeTable(TreeSource source, TreeTableModel model, PropertyMap columnIcons, boolean showRoot, int rowHeight,
			PropertyMap columnWidths, PropertyMap columnTypes, List<String> hiddenColumns, PropertyMap columnOrder) {
		super(model);
		this.source = source;
		columns = new String[model.getColumnCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = model.getColumnName(i);
		setRootVisible(showRoot);
		setRowHeight(rowHeight);
		setColumnControlVisible(true);
		applyState(columnWidths);
		TableCellRenderer header = getTableHeader().getDefaultRenderer();
		for (String name : columns) {
			TableColumnExt column = getColumnExt(name);
			String iconName = columnIcons.getText(name);
			Icon icon = iconName == null ? null : IconLoader.load("", iconName, 16);
			column.setHeaderRenderer((table, value, selected, focused, row, index) -> {
				Component cell = header.getTableCellRendererComponent(table, value, selected, focused, row, index);
				if (cell instanceof JLabel label)
					label.setIcon(icon);
				return cell;
			});
			if (NUMBER.equals(columnTypes.getText(name))) {
				DefaultTableCellRenderer right = new DefaultTableCellRenderer();
				right.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(right);
			}
		}
		for (String name : columns) {
			int position = columnOrder.getInt(name, -1);
			int index = getColumnModel().getColumnIndex(name);
			if (position >= 0 && position < getColumnCount() && index != position)
				moveColumn(index, position);
		}
		for (String name : hiddenColumns)
			if (List.of(columns).contains(name))
				getColumnExt(name).setVisible(false);
		source.setNotifier(this);
	}

	/** Gives the columns the widths that {@code state} holds by column name (the others keep theirs). */
	public void applyState(PropertyMap state) {
		for (String name : columns) {
			int width = state.getInt(name, -1);
			TableColumn column = getColumnExt(name);
			if (width > 0 && column != null)
				column.setPreferredWidth(width);
		}
	}

	/** Shows the tree of {@code source} anew, in the same columns (filtered while a filter is applied). */
	@Override
	public void treeChanged(TreeSource source) {
		showTree();
	}

	/** Shows only the rows that meet the condition the event's options hold (all rows when they hold none). */
	@Override
	public void filterApplied(FilterEvent event) {
		filter = null;
		if (event.getOptions() != null)
			for (Map.Entry<Object, Object> option : event.getOptions().entrySet())
				if (option.getValue() instanceof ConditionGroup condition)
					filter = condition;
		showTree();
	}

	/** Shows all rows again. */
	@Override
	public void filterCleared(FilterEvent event) {
		filter = null;
		showTree();
	}

	private void showTree() {
		TreeNode root = source.getRoot();
		setTreeTableModel(new TreeTableModel(filter == null ? root : filtered(root), columns));
		expandAll();
	}

	/** A copy of the tree under {@code node} with only the nodes that meet the filter and those above them. */
	@SuppressWarnings("unchecked")
	private TreeNode filtered(TreeNode node) {
		TreeNode copy = new TreeNode();
		copy.setItem(node.getData());
		for (Object child : node.getChildren()) {
			TreeNode kept = filtered((TreeNode) child);
			if (!kept.getChildren().isEmpty() || filter.matches(rowOf((TreeNode) child)))
				copy.addChild(kept);
		}
		return copy;
	}

	private static Object rowOf(TreeNode node) {
		Object data = node.getData();
		return data instanceof TreeItem item ? item.getRow() : data;
	}
}
