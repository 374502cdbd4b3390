package unnamed;

import javax.swing.JOptionPane;

/**
 * The new-booking button of the main window: adds a booking, named as the user says, at the clock's time.
 */
public class EighthToolbarAction extends ToolbarAction {

	public EighthToolbarAction(MainWindow4 window, String command) {
		super(window, command, window);
	}

	@Override
	protected void run() {
		Project4 project = window.getController();
		Object name = JOptionPane.showInputDialog(parent, Messages.get("booking.name"), window.getTitle(),
				JOptionPane.QUESTION_MESSAGE, null, null, project.getBookingKey());
		if (name != null && !name.toString().isBlank())
			project.addBooking(name.toString().trim());
	}
}
