package unnamed;

import java.awt.Component;

/**
 * The pause button of the main window: the timer stops where it is.
 */
public class EleventhToolbarAction extends ToolbarAction {

	public EleventhToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		window.getNotifier().pause();
	}
}
