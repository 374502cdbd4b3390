package unnamed;

import java.awt.Component;

/**
 * The zoom-in button of the main window: the timeline shows cells of the next finer unit.
 */
public class SixthToolbarAction extends ToolbarAction {

	public SixthToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		TimelinePanel panel = window.getListPanel();
		panel.getViewState().unit = panel.finerMode(panel.getViewState().unit);
		panel.updateLabels();
		panel.repaint();
	}
}
