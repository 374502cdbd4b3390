package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of entries, one a row, in one column.
 */
public class EntryModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Object> entries;
	private final String columnName;

	/** The rows {@code entries} under the heading {@code columnName}. */
	public EntryModel(List<?> entries, String columnName) {
		this.entries = new ArrayList<>(entries);
		this.columnName = columnName;
	}

	/** The entries, in row order. */
	public List<Object> getEntries() {
		return entries;
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		return columnName;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return entries.get(row);
	}
}
