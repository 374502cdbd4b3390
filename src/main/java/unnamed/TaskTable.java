package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The table of a {@link TaskTablePanel}: one row a task, under the column names it is given; its cells are only
 * shown, not edited.
 */
public class TaskTable extends JTable {

	private static final long serialVersionUID = 1L;

	private String[] columnNames = new String[0];

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames.clone();
	}

	/** An empty model with the table's column names. */
	public DefaultTableModel buildTableModel() {
		return new DefaultTableModel(columnNames, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	}

	/** Sets the preferred width of each column whose width is given and above 0; the others keep theirs. */
	public void setColumnWidths(int[] widths) {
		TableColumnModel columns = getColumnModel();
		for (int i = 0; i < widths.length && i < columns.getColumnCount(); i++)
			if (widths[i] > 0)
				columns.getColumn(i).setPreferredWidth(widths[i]);
	}
}
