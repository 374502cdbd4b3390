package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * A tree table of a tab of the main window ({@link MainWindow4}): a {@link TreeTable} of one kind of element of the
 * project, set up from the tab's saved settings (see {@link SettingsHolder}); settings that are missing (null)
 * count as empty. Its "duration" column, if it shows one, is drawn by a {@link CellRenderer}.
 */
public class ProjectTable extends TreeTable {

	private static final long serialVersionUID = 1L;

	/** The name of the column shown as a duration. */
	public static final String DURATION = "duration";

	private final String[] columnNames;

	/**
	 * @param source      the source of the tree; the table becomes its notifier
	 * @param model       the model of the tree as it is now
	 * @param columns     the names of the columns (those of the model)
	 * @param columnIcons the icon name of each column's header by column name, or null
	 * @param showRoot    whether the root has a row
	 * @param rowHeight   the row height in pixels
	 * @param widths      the preferred width of each column by name, or null
	 * @param types       the type of each column by name, or null
	 * @param hidden      the names of the hidden columns, or null
	 * @param order       the position of each column by name, or null
	 */
	public ProjectTable(TreeSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, List<String> hidden,
			PropertyMap order) {
		super(source, model, orEmpty(columnIcons), showRoot, rowHeight, orEmpty(widths), orEmpty(types),
				hidden == null ? Collections.emptyList() : hidden, orEmpty(order));
		this.columnNames = columns == null ? new String[0] : columns.clone();
	}

	private static PropertyMap orEmpty(PropertyMap map) {
		return map == null ? new PropertyMap() : map;
	}

	/** A source whose tree is the one {@code builder} builds each time it is asked. */
	protected static TreeSource treeOf(Supplier<TreeNode> builder) {
		return new TreeSource(null) {
			@Override
			public TreeNode getRoot() {
				return builder.get();
			}
		};
	}

	/** The view index of the {@value #DURATION} column; -1 when the table shows none. */
	public int a() {
		for (int i = 0; i < columnNames.length; i++)
			if (DURATION.equalsIgnoreCase(columnNames[i]) && i < getModel().getColumnCount())
				return convertColumnIndexToView(i);
		return -1;
	}

	/** Selects the row of {@code element} (a row object of the tree) and scrolls to it; false when none shows it. */
	public boolean showElement(Object element) {
		for (int row = 0; row < getRowCount(); row++) {
			Object node = getPathForRow(row).getLastPathComponent();
			Object data = node instanceof TreeNode<?, ?> treeNode ? treeNode.getData() : null;
			Object shown = data instanceof TreeItem item ? item.getRow() : data;
			if (shown == element) {
				getSelectionModel().setSelectionInterval(row, row);
				scrollRectToVisible(getCellRect(row, 0, true));
				return true;
			}
		}
		return false;
	}
}
