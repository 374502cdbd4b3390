package unnamed;

import java.util.List;

import Services.Point32;

/**
 * The map of a site: a view of the project from straight above. It shows one image node of a project at a time,
 * with the stations of the node's files, and follows the changes of the items and nodes it shows.
 */
public class SiteView extends CursorTracker implements ItemEventListener, ModelListener {

	private static final long serialVersionUID = 1L;

	private final AppContext2 context;
	private Image2 node;
	private int selectedIndex = -1;
	private float zoom = 1;
	private ViewMode viewMode = ViewMode.DEFAULT;

	public SiteView() {
		this(AppContext2.getInstance(), LayoutMode.AUTOMATIC, "");
	}

	/**
	 * @param context    the application context whose views this one joins
	 * @param layoutMode how the view places its content
	 * @param name       the name the view is offered under
	 */
	public SiteView(AppContext2 context, LayoutMode layoutMode, String name) {
		this.context = context;
		setLayoutMode(layoutMode);
		setName(name);
	}

	/** The text shown above the map. */
	public void setLabel(String label) {
		setTopLabel(label);
	}

	/** The text shown below the map: the kind of view it is. */
	public void setCategory(String category) {
		setBottomLabel(category);
	}

	/**
	 * Shows {@code node}: the stations of its files, looking at {@code location} (given in the coordinates of
	 * {@code converter}; null: world) when one is given.
	 */
	public void display(Image2 node, Point32 location, CoordinateConverter converter) {
		this.node = node;
		selectedIndex = -1;
		getScene().setStations(node != null ? node.getEntries() : List.of());
		if (location != null)
			lookAt(location, converter, -1);
		refresh();
	}

	/**
	 * Points the camera at {@code location}, given in the coordinates of {@code converter} (null: world), from
	 * {@code distance} (negative: from as far as it is now).
	 */
	public void lookAt(Point32 location, CoordinateConverter converter, double distance) {
		getScene().focus(converter != null ? converter.convert(location, true) : location, null, distance);
		refresh();
	}

	/** Looks at {@code location} as {@link #lookAt} does, at the zoom {@code zoom}. */
	public void setViewpoint(Point32 location, CoordinateConverter converter, float zoom) {
		this.zoom = zoom;
		lookAt(location, converter, -1);
	}

	public float getZoom() {
		return zoom;
	}

	/** Selects the file of the shown node at {@code index}; -1 selects none. */
	public void select(int index) {
		selectedIndex = node != null && index < node.getEntries().size() ? index : -1;
		refresh();
	}

	/** The index of the selected file of the shown node, or -1. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The node shown, or null. */
	public Image2 getNode() {
		return node;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	/** Shows no node any more. */
	public void clear() {
		display(null, null, null);
	}

	/** The application context the view belongs to. */
	public AppContext2 getContext() {
		return context;
	}

	/** An item of the shown project changed: the map is drawn again. */
	@Override
	public void onChangeEvent(ItemEvent4 event) {
		refresh();
	}

	/** The shown node was taken out of its project: the map shows none. */
	@Override
	public void l(ModelEvent event) {
		if (event.getItem() == node)
			clear();
	}
}
