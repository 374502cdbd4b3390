package unnamed;

import java.awt.Component;

/**
 * The zoom-out button of the main window: the timeline shows cells of the next coarser unit (months at most).
 */
public class SeventhToolbarAction extends ToolbarAction {

	public SeventhToolbarAction(MainWindow4 window, String command, Component parent) {
		super(window, command, parent);
	}

	@Override
	protected void run() {
		TimelinePanel panel = window.getListPanel();
		TimeUnit2 coarser = panel.coarserMode(panel.getViewState().unit);
		panel.getViewState().unit = coarser == TimeUnit2.YEAR ? TimeUnit2.MONTHLY : coarser;
		panel.updateLabels();
		panel.repaint();
	}
}
