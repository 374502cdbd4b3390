package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of the entries of a sequence in its {@link SequenceEditorDialog}, one row selected at a time.
 */
public class EntryTable extends JTable {

	private static final long serialVersionUID = 1L;

	public EntryTable(SequenceEditorDialog dialog, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}
}
