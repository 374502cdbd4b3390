package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of (item, entry) pairs, one a row, with the columns of {@link ItemColumn}: whether the entry is shown,
 * whether it belongs to a document, the item's label, the entry's title and its note.
 */
public class ResultTable extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Pair<?, ?>> pairs = new ArrayList<>();
	private final JTable table = new JTable(this);

	/** The table that shows the rows. */
	public JTable getTable() {
		return table;
	}

	/** Adds a row for {@code pair}. */
	public void addPair(Pair<?, ?> pair) {
		pairs.add(pair);
		fireTableRowsInserted(pairs.size() - 1, pairs.size() - 1);
	}

	/** Selects the row of the {@code index}-th pair added; -1 clears the selection. */
	public void setSelectedIndex(int index) {
		if (index < 0 || index >= pairs.size()) {
			table.clearSelection();
		} else {
			int row = table.convertRowIndexToView(index);
			table.setRowSelectionInterval(row, row);
		}
	}

	/** The pair of the first selected row, or null when no row is selected. */
	public Pair<?, ?> getFirstPair() {
		int row = table.getSelectedRow();
		return row < 0 ? null : pairs.get(table.convertRowIndexToModel(row));
	}

	/** Shows the pairs anew, as their items and entries are now. */
	public void refresh() {
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return pairs.size();
	}

	@Override
	public int getColumnCount() {
		return ItemColumn.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return Messages.get(ItemColumn.values()[column].name());
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return ItemColumn.values()[column].getType();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Pair<?, ?> pair = pairs.get(row);
		Object item = pair.getKey();
		Object entry = pair.getValue();
		switch (ItemColumn.values()[column]) {
		case activeColumn:
			return entry instanceof Project && ((Project) entry).isVisible();
		case inDataSysColumn:
			return entry instanceof Column3 && ((Column3) entry).getDocument() != null;
		case itemNameColumn:
			return item instanceof Project ? ((Project) item).getLabel() : String.valueOf(item);
		case nameColumn:
			return entry instanceof Column3 ? ((Column3) entry).getTitle() : String.valueOf(entry);
		default:
			return entry instanceof Column3 ? ((Column3) entry).getNote() : null;
		}
	}
}
