package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Moves the borderless start window with the mouse while it is dragged.
 */
class DragMoveListener extends MouseMotionAdapter {

	final MainFrame3 frame;

	DragMoveListener(MainFrame3 owner) {
		frame = owner;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		if (MainFrame3.dragStart == null)
			return;
		Point location = frame.getLocation();
		frame.setLocation(location.x + event.getX() - MainFrame3.dragStart.x, location.y + event.getY() - MainFrame3.dragStart.y);
	}
}
