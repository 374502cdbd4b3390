package unnamed;

import java.awt.Component;

/**
 * The play button of the main window: the timer plays the schedule from the clock's time.
 */
public class TenthToolbarAction extends ToolbarAction {

	public TenthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		window.getNotifier().play();
	}
}
