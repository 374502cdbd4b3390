package unnamed;

import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A table of files to rename: the rows ({@link EntryRow}), their {@link FileTableModel} and the {@link JTable}
 * that shows them, one column a {@link Column}.
 */
public class FileTableModel3 {

	/** The columns, by index. */
	static final Column[] columns = { Column.FILETYPE, Column.FILEPATH, Column.FILENAME, Column.FILEEXT, Column.ID,
			Column.OUTPUTNAME, Column.POSITION, Column.STATUS, Column.STATE, Column.COMMENT };

	private final FileTableModel model = new FileTableModel(this);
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
		return model.getRowCount();
	}

	/** Same as {@link #getRowCount()}. */
	public int size() {
		return model.getRowCount();
	}

	/** The row {@code index}, or null past the end. */
	public EntryRow getRow(int index) {
		return index >= 0 && index < size() ? (EntryRow) model.getRow(index) : null;
	}

	public void addRow(EntryRow row) {
		model.addRow(row);
	}

	public void removeRow(int index) {
		model.removeRow(index);
	}

	/** Removes all rows. */
	public void clear() {
		model.getRows().clear();
		model.refresh();
	}

	/** Shows the rows' current values. */
	public void refresh() {
		model.refresh();
	}

	/** The number of rows that {@code filter} selects. */
	public int countMatching(Predicate<EntryRow> filter) {
		return (int) model.getRows().stream().map(EntryRow.class::cast).filter(filter).count();
	}

	/**
	 * The first row other than {@code except} whose value in the column {@code column} is {@code value} (ignoring
	 * case), or null when there is none.
	 */
	public FileEntry4 findMatch(String value, int column, FileEntry4 except) {
		for (int i = 0; i < size(); i++) {
			if (model.getRow(i) != except && value.equalsIgnoreCase(String.valueOf(model.getValueAt(i, column)))) {
				return model.getRow(i);
			}
		}
		return null;
	}

	/** Whether a row has the source file {@code path}. */
	boolean contains(Path path) {
		return model.getRows().stream()
				.anyMatch(r -> ((EntryRow) r).getPath().toAbsolutePath().equals(path.toAbsolutePath()));
	}
}
