package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Notes where a drag of the borderless start window begins.
 */
class DragStartListener extends MouseAdapter {

	final MainFrame3 frame;

	DragStartListener(MainFrame3 owner) {
		frame = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		MainFrame3.dragStart = event.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		MainFrame3.dragStart = null;
	}
}
