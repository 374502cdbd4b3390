package unnamed;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Watches a menu of a main window: each time it is opened, closed or cancelled, the log says so.
 */
class MenuHandler implements MenuListener {

	final MainFrame2 frame;

	MenuHandler(MainFrame2 owner) {
		frame = owner;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		Log.logger.debug("menu {} opened in {}", ((JMenu) e.getSource()).getText(), frame.getTitle());
	}

	@Override
	public void menuDeselected(MenuEvent e) {
		Log.logger.debug("menu {} closed", ((JMenu) e.getSource()).getText());
	}

	@Override
	public void menuCanceled(MenuEvent e) {
		Log.logger.debug("menu {} cancelled", ((JMenu) e.getSource()).getText());
	}
}
