package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the cells and labels of a timeline in step with its width: when it is resized they are worked out anew
 * and it is drawn again.
 */
public class ResizeListener3 extends ComponentAdapter {

	private final TimelinePanel panel;

	public ResizeListener3(TimelinePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		panel.updateLabels();
		panel.repaint();
	}
}
