package unnamed;

import java.awt.Window;

/**
 * The window that holds dockable panels ({@link BaseDockable}).
 */
public class ParentWindow {

	private final Window window;

	public ParentWindow(Window window) {
		this.window = window;
	}

	/** The application context whose commands the window's panels carry out. */
	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	/** Brings {@code panel} to the front: shows it, and brings its window to the front. */
	public void setFrontDockable(BaseDockable panel) {
		panel.setVisible(true);
		if (window != null)
			window.toFront();
	}

	/** Closes the window, which ends the program when it is the last one. */
	public void shutdown() {
		if (window != null)
			window.dispose();
	}
}
