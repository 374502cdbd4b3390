package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of the duration column of a tree table of the main window: a number of milliseconds as
 * text by {@link AmountUtil#formatDuration}, right aligned, with the exact number in the tooltip.
 * Other values are drawn as text.
 */
public class CellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final ProjectTable owner;

	/** A renderer of the cells of {@code owner}. */
	public CellRenderer(ProjectTable owner) {
		this.owner = owner;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
			int row, int column) {
		Object shown = value instanceof Number number ? AmountUtil.formatDuration(number.longValue()) : value;
		super.getTableCellRendererComponent(table, shown, selected, focused, row, column);
		setToolTipText(value instanceof Number ? owner.getColumnName(column) + ": " + value : null);
		return this;
	}
}
