package unnamed;

/**
 * The back-to-start button of the main window: the clock jumps to the start of the schedule.
 */
public class TwelfthToolbarAction extends ToolbarAction {

	public TwelfthToolbarAction(MainWindow4 window, String command) {
		super(window, command, window);
	}

	@Override
	protected void run() {
		Project4 project = window.getController();
		project.setTime(project.B().getTimeInMillis());
		project.fire(ClockListener::onClockJump);
	}
}
