package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * A table of files to rename: the rows ({@link EntryRow}) and the {@link JTable} that shows them, one column a
 * {@link Column}.
 */
public class FileTableModel3 {

	/** The columns, by index. */
	static final Column[] columns = { Column.FILETYPE, Column.FILEPATH, Column.FILENAME, Column.FILEEXT, Column.ID,
			Column.OUTPUTNAME, Column.POSITION, Column.STATUS, Column.STATE, Column.COMMENT };

	private final List<EntryRow> rows = new ArrayList<>();
	private final Model model = new Model();
	private final JTable table = new JTable(model);

	/** The table that shows the rows. */
	public JTable getTable() {
		return table;
	}

	/** Hides the column {@code index} (it stays in the model, so the other columns keep their indexes). */
	public void hideColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
		column.setResizable(false);
	}

	public int getRowCount() {
		return rows.size();
	}

	/** Same as {@link #getRowCount()}. */
	public int size() {
		return rows.size();
	}

	/** The row {@code index}, or null past the end. */
	public EntryRow getRow(int index) {
		return index >= 0 && index < rows.size() ? rows.get(index) : null;
	}

	public void addRow(EntryRow row) {
		rows.add(row);
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int index) {
		rows.remove(index);
		model.fireTableRowsDeleted(index, index);
	}

	/** Removes all rows. */
	public void clear() {
		rows.clear();
		model.fireTableDataChanged();
	}

	/** Shows the rows' current values. */
	public void refresh() {
		model.fireTableDataChanged();
	}

	/** The number of rows that {@code filter} selects. */
	public int countMatching(Predicate<EntryRow> filter) {
		return (int) rows.stream().filter(filter).count();
	}

	/** Whether a row has the source file {@code path}. */
	boolean contains(Path path) {
		return rows.stream().anyMatch(r -> r.getPath().toAbsolutePath().equals(path.toAbsolutePath()));
	}

	private final class Model extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column].getTitle();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return columns[column].getValueClass();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			EntryRow r = rows.get(rowIndex);
			switch (columns[columnIndex]) {
			case FILETYPE: return r.getType();
			case FILEPATH: return r.getPath().toAbsolutePath().getParent() == null ? "" : r.getPath().toAbsolutePath().getParent().toString();
			case FILENAME: return r.getOriginalName();
			case FILEEXT: return r.getExtension();
			case ID: return r.getId();
			case OUTPUTNAME: return r.getNewName();
			case POSITION: return r.getId();
			case STATUS: return r.getStatus();
			case STATE: return r.getStateLabel();
			default: return r.getComment();
			}
		}
	}
}
