package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A source of item events, such as a view: its listeners are told what happens to its items, and when the
 * mouse is pressed in it. A capture records its picture.
 */
public interface ItemSource {

	/** Whether the changes of the views' page states are logged: they are not. */
	boolean debug = false;

	/** Adds a listener of the source's events. */
	void addListener(ItemListener listener);

	/** The name the source is offered under. */
	String getName();

	/** The key the source is found under: its name. */
	default String getKey() {
		return getName();
	}

	/** What the source is: its name, unless it says more. */
	default String getDescription() {
		return getName();
	}

	/** Where the commands of the source are carried out: the application context. */
	default AppContext2 getCommands() {
		return AppContext2.getInstance();
	}

	/** The configuration of the source's view: the kind of view its content is in, looking at no point in particular. */
	default ViewConfig getSettings() {
		return new ViewConfig(ViewHelper.viewOf(getContent()), null);
	}

	/** Shows the source in {@code mode}: {@link ViewMode#DEFAULT} sets the camera back to its start. */
	default void setViewMode(ViewMode mode) {
		resetView();
	}

	/** Zooms a site map that shows the source to the smaller of the percentages given; other views keep theirs. */
	default void setZoom(int horizontal, int vertical) {
		if (getContent() instanceof SiteView map)
			map.setZoom(Math.min(horizontal, vertical) / 100f);
	}

	/** Marks the project that a site map shows the source of as changed (or as saved). */
	default void setModified(boolean modified) {
		if (getContent() instanceof SiteView map)
			map.setModified(modified);
	}

	/** Makes the source's view active or not: a view made inactive is drawn again, with the current colours. */
	default void setActive(boolean active) {
		if (!active && getContent() != null)
			getContent().repaint();
	}

	/** The page editor that shows this source as its viewer, or null when none does. */
	default HtmlPageEditor getEditorPanel() {
		HtmlPageEditor editor = getCommands().getActiveEditor();
		return editor != null && editor.getViewer() == this ? editor : null;
	}

	/** The display mode named {@code name} ({@link DisplayMode#DEFAULT} when it names none). */
	static DisplayMode parseMode(Object name) {
		for (DisplayMode mode : DisplayMode.values())
			if (mode.name().equals(String.valueOf(name)))
				return mode;
		return DisplayMode.DEFAULT;
	}

	/** Whether the source is on the screen. */
	boolean isShowing();

	/** The camera of the 3-D view the source shows (its scene, which keeps it), or null when it shows none (as a window does). */
	default ViewScene getCamera() {
		return null;
	}

	/** The state of the view as items' looks read it, named as the source. */
	default Filter getFilter() {
		return new Filter(getName());
	}

	/** A picture of the source as it is now. */
	BufferedImage capture();

	/** Turns the view to {@code direction}. */
	void setViewDirection(Direction direction);

	/** Moves the eye of the view by steps to the right, up and along the line of sight. */
	void move(double right, double up, double forward);

	/** Puts the eye at the previous station. */
	void previousStation();

	/** Puts the eye at the next station. */
	void nextStation();

	/** Sets the camera of the view back to its start. */
	void resetView();

	Projection getProjection();

	void setProjection(Projection projection);

	/** The file of the station the eye stands at, or null. */
	FileEntry2 getFileEntry();

	/** Shows or hides the stations, and redraws the view when {@code refresh} is set. */
	void setStationsShown(boolean shown, boolean refresh);

	boolean areStationsShown();

	/** Whether the view shows the point cloud. */
	boolean pointIndices();

	/** The result the view showed last, or null. */
	PointNodeItem getCurrentItem();

	/** The view that shows the source's content. */
	CursorTracker getContent();

	/**
	 * The mouse moved to ({@code x}, {@code y}) on the screen, away from the items of a view: the popups open (such
	 * as the tooltips of items, see {@link PopupShower}) that the point is not in are closed.
	 */
	static void updateCursor(float x, float y) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		for (MenuElement element : manager.getSelectedPath()) {
			Component popup = element.getComponent();
			if (popup instanceof JPopupMenu && popup.isShowing()
					&& !new Rectangle(popup.getLocationOnScreen(), popup.getSize()).contains(x, y)) {
				manager.clearSelectedPath();
				return;
			}
		}
	}

	/**
	 * The control-flow flags read by the geometry code: none are set (null), under which it does its
	 * whole job.
	 */
	static String[] getFlags() {
		return null;
	}
}
