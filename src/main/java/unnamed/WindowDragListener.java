package unnamed;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Moves a window without a title bar: pressing the mouse on a component of it and dragging moves the window with
 * the pointer.
 */
public class WindowDragListener extends MouseAdapter {

	private final Window window;
	private Point grab;

	public WindowDragListener(Window window) {
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		grab = e.getPoint();
		e.getComponent().addMouseMotionListener(this);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		e.getComponent().removeMouseMotionListener(this);
		grab = null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (grab != null) {
			Point screen = e.getLocationOnScreen();
			window.setLocation(screen.x - grab.x, screen.y - grab.y);
		}
	}
}
