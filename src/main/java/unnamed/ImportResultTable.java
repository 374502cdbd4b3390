package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table of the outcome of the last import: a row for each file, with what became of it (new, updated, or an
 * error).
 */
public class ImportResultTable extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** What became of a file. */
	public enum Outcome {
		NEW, UPDATED, ERROR
	}

	private final List<Outcome> outcomes = new ArrayList<>();
	private final List<String> names = new ArrayList<>();

	/** Shows the outcome of an import, in place of what the table showed: new files, updated files, errors. */
	public void update(List<String> newEntries, List<String> updatedEntries, List<String> errors) {
		outcomes.clear();
		names.clear();
		add(Outcome.NEW, newEntries);
		add(Outcome.UPDATED, updatedEntries);
		add(Outcome.ERROR, errors);
		fireTableDataChanged();
	}

	private void add(Outcome outcome, List<String> entries) {
		for (String entry : entries) {
			outcomes.add(outcome);
			names.add(entry);
		}
	}

	@Override
	public int getRowCount() {
		return names.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Outcome" : "File";
	}

	@Override
	public Object getValueAt(int row, int column) {
		return column == 0 ? outcomes.get(row) : names.get(row);
	}
}
