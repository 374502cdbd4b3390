package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the reservation table of a booking window: a row per reservation of the window's schedule item, in
 * the item's order. The cells cannot be edited; removing a row removes the reservation from the item.
 */
public class ReservationTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final BookingFrame frame;

	/** The rows {@code data} (null: none) in the columns {@code headers}, of the reservations of {@code frame}. */
	public ReservationTableModel(BookingFrame frame, Object[][] data, Object[] headers) {
		super(data, headers);
		this.frame = frame;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/** Removes the row and the reservation it shows. */
	@Override
	public void removeRow(int row) {
		if (frame.schedule != null && row < frame.schedule.getEffects().size())
			frame.schedule.getEffects().remove(row);
		super.removeRow(row);
	}
}
