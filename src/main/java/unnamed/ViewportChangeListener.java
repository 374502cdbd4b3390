package unnamed;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells a timeline which part of it its scroll pane shows (so that it keeps its header at the top of the view)
 * and draws it again when that changes.
 */
public class ViewportChangeListener implements ChangeListener {

	private final TimelinePanel panel;

	public ViewportChangeListener(TimelinePanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof JViewport viewport) {
			panel.offsetBounds = viewport.getViewRect();
			panel.repaint();
		}
	}
}
