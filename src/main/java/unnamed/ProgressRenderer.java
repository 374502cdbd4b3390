package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a progress cell of a {@link TaskTablePanel}: the progress panel the panel keeps for the row's task and the
 * column, set to the cell's percent.
 */
class ProgressRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final TaskTablePanel panel;

	ProgressRenderer(TaskTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object task = table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
		int modelColumn = table.convertColumnIndexToModel(column);
		Object cell = task instanceof Task t ? panel.cellPanels.get(t.getName() + "" + modelColumn) : null;
		if (cell instanceof ProgressPanel progress && value instanceof Number percent) {
			progress.setProgressPercent(percent.intValue());
			return progress;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
