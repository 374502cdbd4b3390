package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The 3-D view of the selected display item ({@link DisplayItem}) under its tool bar ({@link MainToolBar}). The view
 * shows the item in one of two modes: 1, in space, where the first mode picks the perspective (1) or the parallel
 * (2) projection; 2, on a plane, seen in parallel projection from the front (second mode 2) or from above (1). The modes
 * are set first and take effect together ({@link #applyChanges()}).
 * <p>
 * Six flags switch what the view does: flag zero shows the grid, one the axes, two the height legend, three
 * ({@link #isTracking() tracking}) puts the camera back to its start at each update, four shows the scale bar and
 * five the stations. The three commands fit the item again: to its frame, to its texture image, and to the corners
 * of its controller plane.
 */
@SuppressWarnings("deprecation")
public class ViewController extends CursorTracker implements Observer {

	private static final long serialVersionUID = 1L;

	private final MainToolBar toolBar;
	private final List<PropertyPanel> panels = new ArrayList<>();
	private final boolean[] flags = { true, true, true, false, false, false };
	private int mode = 1;
	private int firstMode = 1;
	private int secondMode = 2;

	/** A view in space and in perspective, under its tool bar. */
	public ViewController() {
		setScaleVisible(false);
		setStationsShown(false, false);
		setLayout(new BorderLayout());
		toolBar = new MainToolBar(this);
		add(toolBar.getToolBar(), BorderLayout.NORTH);
	}

	/**
	 * The view of {@code window}'s item, run by {@code host}, that the user can turn and move when
	 * {@code interactive}.
	 */
	public ViewController(MainWindow6 window, App host, boolean interactive) {
		this();
		setInteractive(interactive);
	}

	/** The item the view shows: the item selected in the projects, or null. */
	public DisplayItem getDisplayItem() {
		return DisplayItem.itemsOf(null).stream().filter(DisplayItem::isSelected).findFirst().orElse(null);
	}

	/** The mode of the view: 1 in space, 2 on a plane. */
	public int getMode() {
		return mode;
	}

	/** The projection in space: 1 perspective, 2 parallel. */
	public int getFirstMode() {
		return firstMode;
	}

	/** The side a plane is seen from: 2 the front, 1 above. */
	public int getSecondMode() {
		return secondMode;
	}

	public void setModeA(int mode) {
		this.mode = mode;
	}

	public void setModeB(int firstMode) {
		this.firstMode = firstMode;
	}

	public void setModeC(int secondMode) {
		this.secondMode = secondMode;
	}

	/** Turns the view to its modes. */
	public void applyChanges() {
		if (mode == 1) {
			setProjection(firstMode == 1 ? Projection.PERSPECTIVE : Projection.ORTHOGRAPHIC);
			return;
		}
		setProjection(Projection.ORTHOGRAPHIC);
		setViewDirection(secondMode == 2 ? Direction.FRONT : Direction.UP);
	}

	/**
	 * Draws the view again and shows its item in the panels added; with {@code reset}, or while tracking, the camera
	 * goes back to its start first.
	 */
	public void updateView(boolean reset) {
		if (reset || flags[3])
			resetView();
		showItem();
		repaint();
	}

	/**
	 * Draws the view again after its item changed: with {@code focus} the camera points at the whole item first
	 * (this becomes its start), while tracking it goes back to its start; with {@code expand} the panels added show
	 * the item.
	 */
	public void update(boolean expand, boolean focus) {
		DisplayItem item = getDisplayItem();
		if (focus && item != null)
			getScene().lookAt(item, null, true, CameraMode.LOOKAT);
		if (flags[3])
			resetView();
		if (expand)
			showItem();
		repaint();
	}

	/** Lets {@code panel} show the properties of the item of the view, from now on. */
	public void addPanel(PropertyPanel panel) {
		panels.add(panel);
	}

	private void showItem() {
		DisplayItem item = getDisplayItem();
		for (PropertyPanel panel : panels)
			panel.setItem(item);
	}

	public boolean isFlagZero() {
		return flags[0];
	}

	public void setFlagZero(boolean flag) {
		flags[0] = flag;
		setGridVisible(flag);
	}

	public boolean isFlagOne() {
		return flags[1];
	}

	public void setFlagOne(boolean flag) {
		flags[1] = flag;
		setAxesVisible(flag);
	}

	public boolean isFlagTwo() {
		return flags[2];
	}

	public void setFlagTwo(boolean flag) {
		flags[2] = flag;
		setLegendVisible(flag);
	}

	/** Same as {@link #isTracking()}. */
	public boolean isFlagThree() {
		return flags[3];
	}

	public void setFlagThree(boolean flag) {
		flags[3] = flag;
	}

	/** Whether the camera goes back to its start at each update of the view. */
	public boolean isTracking() {
		return flags[3];
	}

	public boolean isFlagFour() {
		return flags[4];
	}

	public void setFlagFour(boolean flag) {
		flags[4] = flag;
		setScaleVisible(flag);
	}

	public boolean isFlagFive() {
		return flags[5];
	}

	public void setFlagFive(boolean flag) {
		flags[5] = flag;
		setStationsShown(flag, true);
	}

	/** Fits the item to its frame again. */
	public void runCommandOne() {
		DisplayItem item = getDisplayItem();
		if (item != null && item.updateCorners())
			itemChanged();
	}

	/** Fits the item to the region of its texture image. */
	public void runCommandTwo() {
		DisplayItem item = getDisplayItem();
		if (item != null && item.updateFromImage())
			itemChanged();
	}

	/** Reads the corners of the item's controller plane again. */
	public void runCommandThree() {
		DisplayItem item = getDisplayItem();
		if (item == null)
			return;
		item.parseCornerPoints();
		itemChanged();
	}

	/** Draws the view again when what it observes has changed. */
	@Override
	public void update(Observable observable, Object value) {
		updateView(false);
	}

	private void itemChanged() {
		toolBar.refresh();
		showItem();
		repaint();
	}
}
