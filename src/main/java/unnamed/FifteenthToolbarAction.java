package unnamed;

/**
 * The stop button of the main window: the timer stops and the clock goes back to the start of the schedule.
 */
public class FifteenthToolbarAction extends ToolbarAction {

	public FifteenthToolbarAction(MainWindow4 window, String command) {
		super(window, command, window);
	}

	@Override
	protected void run() {
		window.getNotifier().stop();
	}
}
