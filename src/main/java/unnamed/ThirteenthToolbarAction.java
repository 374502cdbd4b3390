package unnamed;

/**
 * The sequences button of the main window: shows the window of the sequences (bookings) at the clock's time.
 */
public class ThirteenthToolbarAction extends ToolbarAction {

	public ThirteenthToolbarAction(MainWindow4 window, String command) {
		super(window, command, window);
	}

	@Override
	protected void run() {
		SequenceDialog dialog = SequenceDialog.getInstance();
		dialog.showTime(window.getController().J());
		dialog.setVisible(true);
	}
}
