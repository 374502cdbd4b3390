package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * The window that holds dockable panels ({@link BaseDockable}): it knows them in their order, shows their controls
 * while its edit mode is active, and switches between its two views.
 */
public class ParentWindow {

	private final Window window;
	private final List<BaseDockable> dockables = new ArrayList<>();
	private BaseDockable front;

	public ParentWindow(Window window) {
		this.window = window;
	}

	/** The application context whose commands the window's panels carry out. */
	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	/** The window itself, or null when it has none. */
	public Window getWindow() {
		return window;
	}

	/** The space the window's documents are worked on in: the current workspace. */
	public Workspace getWorkspace() {
		return Workspace.current();
	}

	/** Same as {@link #getContext()}. */
	public AppContext2 getApplication() {
		return getContext();
	}

	/** Brings {@code panel} to the front: shows it, and brings its window to the front. */
	public void setFrontDockable(BaseDockable panel) {
		front = panel;
		panel.setVisible(true);
		if (window != null)
			window.toFront();
	}

	/** Closes the window, which ends the program when it is the last one. */
	public void shutdown() {
		if (window != null)
			window.dispose();
	}

	/** Takes {@code panel} among the window's panels, after the others. */
	void addDockable(BaseDockable panel) {
		dockables.add(panel);
	}

	/** The window's panels, in their order. */
	public List<BaseDockable> getDockables() {
		return dockables;
	}

	/** The window's panel at {@code index} in their order. */
	public BaseDockable getDockable(int index) {
		return dockables.get(index);
	}

	/** The order of the window's panels. */
	public List<BaseDockable> getDockLayout() {
		return new ArrayList<>(dockables);
	}

	/** Puts the window's panels in the order of {@code layout} and lays the window out again. */
	public void applyDockLayout(List<BaseDockable> layout) {
		dockables.clear();
		dockables.addAll(layout);
		if (window != null)
			window.validate();
	}

	/** Shows the controls of the window's panels while the edit mode is active, and hides them while it is not. */
	public void setModeActive(boolean active) {
		for (BaseDockable panel : dockables)
			panel.setControlsVisible(active);
	}

	/** Whether a panel other than the window's first was brought to the front last. */
	public boolean isViewSwitched() {
		return dockables.indexOf(front) > 0;
	}

	/**
	 * Brings the window's other view to the front: its second panel while its first is in front, and back; a window
	 * of one panel keeps it.
	 */
	public void switchView() {
		if (dockables.size() > 1)
			setFrontDockable(dockables.get(isViewSwitched() ? 0 : 1));
		getContext().refresh();
	}
}
