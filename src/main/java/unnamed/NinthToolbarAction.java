package unnamed;

import java.awt.Component;

/**
 * The now button of the main window: the timeline shows the clock's time.
 */
public class NinthToolbarAction extends ToolbarAction {

	public NinthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		window.getListPanel().setDisplayDate(window.getController().J().getTime());
		window.getListPanel().repaint();
	}
}
