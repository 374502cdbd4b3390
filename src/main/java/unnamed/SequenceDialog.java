package unnamed;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The window of the sequences (bookings) of the main window's schedule (there is one): a list of the bookings in
 * which the one running at the clock's time is selected as the clock moves. Choosing a booking makes it the
 * schedule's current booking.
 */
public class SequenceDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static SequenceDialog instance;

	private final MainWindow4 window;
	private final DefaultListModel<Booking> model = new DefaultListModel<>();
	private final JList<Booking> list = new JList<>(model);

	/** The window of the main window's sequences, made (hidden) on first use. */
	public static synchronized SequenceDialog getInstance() {
		if (instance == null)
			instance = new SequenceDialog(MainWindow4.getInstance());
		return instance;
	}

	private SequenceDialog(MainWindow4 window) {
		super(window, Messages.get("sequences"), false);
		this.window = window;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(event -> {
			Booking booking = list.getSelectedValue();
			if (!event.getValueIsAdjusting() && booking != null && window != null)
				window.getController().d(booking.getName());
		});
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		setSize(300, 400);
		setLocationRelativeTo(window);
	}

	/** Lists the bookings anew and selects the one running at {@code time} (none when no booking is). */
	public void showTime(Calendar time) {
		if (window == null || window.getController() == null)
			return;
		model.clear();
		int running = -1;
		for (Booking booking : window.getController().getBookings()) {
			if (running < 0 && !time.before(booking.getStart()) && !time.after(booking.getEnd()))
				running = model.size();
			model.addElement(booking);
		}
		if (running >= 0)
			list.setSelectedIndex(running);
		else
			list.clearSelection();
	}
}
