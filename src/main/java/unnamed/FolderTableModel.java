package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table of a folder choice: a row a folder, with a check box the user ticks (first column) and the folder's
 * name (second column).
 */
public class FolderTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<FolderItem> items;

	/** A table of {@code items}, in their order. */
	public FolderTableModel(List<FolderItem> items) {
		this.items = items;
	}

	/** The rows, with their checks as the user left them. */
	public List<FolderItem> getItems() {
		return items;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		FolderItem item = items.get(row);
		return column == 0 ? item.isSelected() : item.getName();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			items.get(row).setSelected(Boolean.TRUE.equals(value));
			fireTableCellUpdated(row, column);
		}
	}
}
