package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the entries of a sequence in its {@link SequenceEditorDialog}: shown, not edited in the table (the
 * dialog's entry editor makes them).
 */
public class EntryTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public EntryTableModel(SequenceEditorDialog dialog, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
