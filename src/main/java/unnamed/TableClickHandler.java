package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Removes a reservation from a booking window: a double click on its row asks, and on yes removes it from the
 * table and from the schedule item.
 */
public class TableClickHandler extends MouseAdapter {

	private final BookingFrame frame;

	public TableClickHandler(BookingFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() != 2)
			return;
		int row = frame.table.rowAtPoint(event.getPoint());
		if (row < 0)
			return;
		Object name = frame.tableModel.getValueAt(row, 1);
		int answer = JOptionPane.showConfirmDialog(frame, Messages.get("remove.reservation", name),
				frame.getTitle(), JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			frame.tableModel.removeRow(row);
	}
}
