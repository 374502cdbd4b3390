package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a button cell of a {@link TaskTablePanel}: the button the panel keeps for the column, pressed while its
 * cell is selected.
 */
class Depressor extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final TaskTablePanel panel;

	Depressor(TaskTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object button = panel.columnButtons.get(table.convertColumnIndexToModel(column));
		if (button instanceof JButton b) {
			b.getModel().setPressed(isSelected);
			b.getModel().setArmed(isSelected);
			return b;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
