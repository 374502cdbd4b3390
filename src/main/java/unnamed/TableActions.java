package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * A table with the check boxes that set how it is shown: ticking "column control" shows the button that hides and
 * shows its columns ({@link ColumnVisibilityAction}), and ticking "sortable" lets a click on a column header sort the
 * rows ({@link SortableToggleAction}).
 */
public class TableActions extends JPanel {

	private static final long serialVersionUID = 1L;

	public TableActions(JXTable table) {
		super(new BorderLayout());
		JCheckBox columnControlBox = new JCheckBox();
		columnControlBox.setAction(new ColumnVisibilityAction(this, Messages.get("table.columnControl"), table,
				columnControlBox));
		columnControlBox.setSelected(table.isColumnControlVisible());
		JCheckBox sortableBox = new JCheckBox();
		sortableBox.setAction(new SortableToggleAction(this, Messages.get("table.sortable"), table, sortableBox));
		sortableBox.setSelected(table.isSortable());
		JPanel boxes = new JPanel(new FlowLayout(FlowLayout.LEFT));
		boxes.add(sortableBox);
		boxes.add(columnControlBox);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(boxes, BorderLayout.SOUTH);
	}
}
