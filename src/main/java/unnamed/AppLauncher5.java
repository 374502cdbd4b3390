package unnamed;

/**
 * Starts the booking window on its own ({@link BookingFrame#main}): the reservations of the item selected in the
 * main window's schedule, else of a new item of its current booking (a first booking is made when there is none).
 * Without a main window one is made first (not shown).
 */
public class AppLauncher5 implements Runnable {

	@Override
	public void run() {
		try {
			String title = BookingFrame.getInitialTitle();
			MainWindow4 window = MainWindow4.getInstance();
			if (window == null)
				window = new MainWindow4(AppContext3.current(), new PropertyMap());
			Project4 project = window.getController();
			ScheduleItem item = project.getSelectedItem();
			if (item == null) {
				Booking booking = project.getCurrentBooking();
				if (booking == null)
					booking = project.addBooking(project.getBookingKey());
				item = new ScheduleItem(booking);
				booking.addItem(item);
			}
			BookingFrame frame = new BookingFrame(title != null ? title : item.getName(), window, item);
			frame.rebuild();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
