package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the reservations of a booking window: one row at a time is selected, and a row's tooltip says
 * whether its reservation recurs.
 */
public class ReservationTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final BookingFrame frame;

	public ReservationTable(BookingFrame frame, DefaultTableModel model) {
		super(model);
		this.frame = frame;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
		getTableHeader().setReorderingAllowed(false);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		if (row < 0 || frame.schedule == null || row >= frame.schedule.getEffects().size())
			return null;
		Reservation reservation = frame.schedule.getEffects().get(row);
		return reservation.getName() + (reservation.isRecurring() ? " (" + Messages.get("recurring") + ")" : "");
	}
}
