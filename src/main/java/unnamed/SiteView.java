package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;

import Services.Point32;

/**
 * The map of a site: a view of the project from straight above. It shows one image node of a project at a time,
 * with the stations of the node's files, and follows the changes of the items and nodes it shows. It zooms its
 * drawing about its middle, can mark a box on the map, and shows a title and subtitle when its header is shown.
 */
public class SiteView extends CursorTracker implements ViewPart {

	private static final long serialVersionUID = 1L;

	private final AppContext2 context;
	private Image2 node;
	private int selectedIndex = -1;
	private float zoom = 1;
	private ItemSource model = this;
	private String title;
	private String subtitle;
	private boolean headerShown = true;
	private Point32 mark;
	private float markWidth;
	private float markHeight;

	/**
	 * @param context    the application context that carries out the commands of the map
	 * @param layoutMode how the view places its content
	 * @param name       the name the view is offered under
	 */
	public SiteView(AppContext2 context, LayoutMode layoutMode, String name) {
		this.context = context;
		setLayoutMode(layoutMode);
		setName(name);
	}

	/** Same as {@link #setTitle}. */
	public void setLabel(String label) {
		setTitle(label);
	}

	/** The kind of view the map is, shown below it: same as {@link #setSubtitle}. */
	public void setCategory(String category) {
		setSubtitle(category);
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

	/** Selects the file of the shown node at {@code index}, whose station is ringed; -1 selects none. */
	public void select(int index) {
		selectedIndex = node != null && index < node.getEntries().size() ? index : -1;
		refresh();
	}

	/** The node shown, or null. */
	public Image2 getNode() {
		return node;
	}

	/** Shows {@code node} as {@link #display} does, looking at nothing in particular. */
	public void setNode(Image2 node) {
		display(node, null, null);
	}

	/** Same as {@link #display}. */
	public void load(Image2 node, Point32 location, CoordinateConverter converter) {
		display(node, location, converter);
	}

	/** The node selected in the map: the node it shows. */
	public Image2 getSelectedNode() {
		return node;
	}

	@Override
	public Selection getSelection() {
		return new Selection(node);
	}

	/** The source whose content the map shows: the map itself until another is set. */
	public ItemSource getModel() {
		return model;
	}

	public void setModel(ItemSource model) {
		this.model = model;
	}

	/** Zooms the drawing of the map: 1 draws it as it is. */
	public void setZoom(float zoom) {
		this.zoom = zoom;
		refresh();
	}

	/** The scale the map is drawn at: its zoom. */
	public float getScale() {
		return zoom;
	}

	/** The map keeps its own viewport. */
	public SiteView getViewport() {
		return this;
	}

	/** The map draws itself. */
	public SiteView getDisplay() {
		return this;
	}

	/** Sets the camera of the map back to its start. */
	public void init() {
		resetView();
	}

	/** A running map takes part in the program's views; one that is not running is left out. */
	public void setRunning(boolean running) {
		setActive(running);
	}

	/** A paused map does not turn with the mouse. */
	public void setPaused(boolean paused) {
		setInteractive(!paused);
	}

	/**
	 * Points the camera at {@code location} (world coordinates) from far enough to see a node of {@code size} at
	 * {@code zoom}.
	 *
	 * @return whether there was a place to look at
	 */
	public boolean centerOn(Point32 location, double size, double zoom) {
		if (location == null)
			return false;
		getScene().focus(location, null, Math.max(size, 1) * 1.5 / Math.max(zoom, 0.01));
		refresh();
		return true;
	}

	/**
	 * Marks a box {@code width} by {@code height} pixels on the map around {@code p}, given in the coordinates of
	 * {@code converter} (null: world).
	 */
	public void drawScaled(Point32 p, CoordinateConverter converter, float width, float height) {
		mark = converter != null ? converter.convert(p, true) : p;
		markWidth = width;
		markHeight = height;
		refresh();
	}

	/** Marks the project of the shown node as changed (or as saved). */
	public void setModified(boolean modified) {
		Project3 project = node != null && node.getDocument() != null ? Project3.find(node.getDocument(), false) : null;
		if (project != null)
			project.setModified(modified);
	}

	public void setTitle(String title) {
		this.title = title;
		setHeaderShown(headerShown);
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		setHeaderShown(headerShown);
	}

	/** Shows the title above the map and the subtitle below it, or neither. */
	public void setHeaderShown(boolean shown) {
		headerShown = shown;
		setTopLabel(shown ? title : null);
		setBottomLabel(shown ? subtitle : null);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.translate(getWidth() / 2.0, getHeight() / 2.0);
		g.scale(zoom, zoom);
		g.translate(-getWidth() / 2.0, -getHeight() / 2.0);
		super.paintComponent(g);
		if (selectedIndex >= 0 && node != null && selectedIndex < node.getEntries().size()) {
			Point2D.Double at = getScene().toScreen(node.getEntries().get(selectedIndex).getPosition(), getWidth(),
					getHeight());
			if (at != null) {
				g.setColor(Color.ORANGE);
				g.drawOval((int) at.x - 8, (int) at.y - 8, 16, 16);
			}
		}
		Point2D.Double s = mark != null ? getScene().toScreen(mark, getWidth(), getHeight()) : null;
		if (s != null) {
			g.setColor(Color.CYAN);
			g.setStroke(new BasicStroke(2));
			g.drawRect((int) (s.x - markWidth / 2), (int) (s.y - markHeight / 2), (int) markWidth, (int) markHeight);
		}
		g.dispose();
	}

	/** Shows no node any more. */
	public void clear() {
		display(null, null, null);
	}

	/** The commands of the map are carried out by its application context. */
	@Override
	public AppContext2 getCommands() {
		return context;
	}

	/** An item of the shown project changed: the map is drawn again. */
	@Override
	public void onItemEvent(ItemEvent4 event) {
		refresh();
	}

	/** The shown node was taken out of its project: the map shows none. */
	@Override
	public void l(ModelEvent event) {
		if (event.getItem() == node)
			clear();
	}
}
