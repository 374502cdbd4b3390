package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import h.Nullable;

/**
 * A 3-D view: it draws the points of its scene ({@link ViewScene}) as its camera sees them, coloured by height, with
 * the stations, a grid, the axes, a height legend, a scale bar and a label above and below, and its overlays
 * ({@link Nullable}) over them. Dragging the mouse turns the camera; a press that no overlay takes is told to the
 * view's listeners.
 * <p>
 * The view is a plain one: it keeps the Java 3D scene graph of its scene but does not render it on a
 * {@code Canvas3D}; it draws the points itself, as dots.
 */
public class CursorTracker extends JPanel implements ItemSource, ViewerHandle {

	private static final long serialVersionUID = 1L;
	private static final int GRID = 40;

	private final ViewScene scene = new ViewScene();
	private final List<ItemListener> listeners = new CopyOnWriteArrayList<>();
	private final List<Nullable> overlays = new CopyOnWriteArrayList<>();
	private final Map<ScanMode, boolean[]> modeOptions = new EnumMap<>(ScanMode.class);
	private boolean active = true;
	private boolean interactive = true;
	private LayoutMode layoutMode = LayoutMode.AUTOMATIC;
	private boolean gridVisible = true;
	private boolean axesVisible = true;
	private boolean legendVisible = true;
	private boolean scaleVisible = true;
	private String topLabel;
	private String bottomLabel;
	private Point dragStart;
	private PointNodeItem shown;
	private final PerfView perfView = new PerfView(this);

	public CursorTracker() {
		setBackground(Color.BLACK);
		setToolTipText("");
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragStart = e.getPoint();
				if (!offer(EventType2.EVT_TYPE_MOUSE_PRESSED, e.getPoint())) {
					ItemEvent4 event = new ItemEvent4(EventType.EVT_TYPE_MOUSE_PRESSED, null, false);
					listeners.forEach(l -> l.itemChanged(event));
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragStart = null;
				offer(EventType2.EVT_TYPE_MOUSE_RELEASED, e.getPoint());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragStart == null || !interactive)
					return;
				scene.drag(e.getX() - dragStart.x, dragStart.y - e.getY());
				dragStart = e.getPoint();
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private boolean offer(EventType2 type, Point point) {
		for (Nullable overlay : overlays) {
			if (overlay.offer(type, point, getSize())) {
				repaint();
				return true;
			}
		}
		repaint();
		return false;
	}

	/** The scene and camera of the view. */
	public ViewScene getScene() {
		return scene;
	}

	/** The camera of the view: its scene, which keeps it. */
	@Override
	public ViewScene getCamera() {
		return scene;
	}

	/**
	 * Selects {@code items} among the items of the document of {@code project} (all items when it has none) and
	 * unselects the others; with {@code notify} the views draw the items again.
	 */
	public void setSelection(Set<? extends Project> items, Project project, boolean notify) {
		for (DisplayItem item : DisplayItem.itemsOf(project != null ? project.getSelector() : null)) {
			item.setSelected(items.contains(item));
			if (notify)
				item.refreshView();
		}
		repaint();
	}

	/** Sets whether the view fits each result it shows ({@link LayoutMode#AUTOMATIC}) or leaves the camera as it is. */
	public void setLayoutMode(LayoutMode layoutMode) {
		this.layoutMode = layoutMode;
	}

	/** Sets whether dragging the mouse turns the camera. */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/** Adds the nodes of {@code result} to the scene; fits the camera to it in {@link LayoutMode#AUTOMATIC}. */
	public void showResult(PointNodeItem result) {
		scene.show(result);
		shown = result;
		if (layoutMode == LayoutMode.AUTOMATIC && Geometry2.isValid(result.getFullBounds()))
			scene.focusOn(result.getFullBounds(), result.getBook().getTransform(), false);
		repaint();
	}

	/** Shows {@code overlay} over the view, or takes it away. */
	public void setOverlay(Nullable overlay, boolean shown) {
		overlays.remove(overlay);
		if (shown)
			overlays.add(overlay);
		repaint();
	}

	public boolean isActive() {
		return active;
	}

	/** Makes the view active (its overlays drawn in full) or not (dimmed). */
	public void setActive(boolean active) {
		this.active = active;
		repaint();
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		repaint();
	}

	public void setAxesVisible(boolean visible) {
		axesVisible = visible;
		repaint();
	}

	public void setLegendVisible(boolean visible) {
		legendVisible = visible;
		repaint();
	}

	public void setScaleVisible(boolean visible) {
		scaleVisible = visible;
		repaint();
	}

	public void setTopLabel(String label) {
		topLabel = label;
		repaint();
	}

	public void setBottomLabel(String label) {
		bottomLabel = label;
		repaint();
	}

	/**
	 * Sets whether the view's legend shows the results of {@code mode} (a swatch), and whether they can be picked
	 * (the swatch is outlined).
	 */
	public void setModeOptions(ScanMode mode, boolean shown, boolean pickable) {
		modeOptions.put(mode, new boolean[] { shown, pickable });
		repaint();
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		for (Nullable overlay : overlays) {
			Messages label = overlay.getLabelAt(event.getPoint(), getSize());
			if (label != null)
				return label.toString();
		}
		return null;
	}


	@Override
	public BufferedImage capture() {
		BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paint(g);
		g.dispose();
		return image;
	}

	/** The view shows its own content. */
	@Override
	public CursorTracker getContent() {
		return this;
	}

	/** What is selected in the view: no image node. */
	public Selection getSelection() {
		return new Selection();
	}

	/** Draws the view again. */
	@Override
	public void refresh() {
		repaint();
	}

	/** The view draws itself: it is its own canvas. */
	public CursorTracker getCanvas() {
		return this;
	}

	/** The record of the drawing times and counts of the view's frames. */
	public PerfView getPerfView() {
		return perfView;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		long start = System.nanoTime();
		int[] drawn = new int[2];
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics.create();
		int w = getWidth();
		int h = getHeight();
		if (gridVisible) {
			g.setColor(Color.DARK_GRAY);
			for (int x = GRID; x < w; x += GRID)
				g.drawLine(x, 0, x, h);
			for (int y = GRID; y < h; y += GRID)
				g.drawLine(0, y, w, y);
		}
		Geometry2 range = new Geometry2();
		int dot = (int) Math.round(2 * AppContext2.getInstance().getScale());
		if (scene.isPointCloudShown()) {
			scene.forEachShownPoint(p -> range.extend(p.x, p.y, p.z));
			scene.forEachShownPoint(p -> {
				Point2D.Double s = scene.toScreen(p, w, h);
				drawn[s != null ? 0 : 1]++;
				if (s != null) {
					g.setColor(heightColor(range, p.z));
					g.fillRect((int) s.x, (int) s.y, dot, dot);
				}
			});
		}
		if (scene.areStationsShown()) {
			g.setColor(Color.YELLOW);
			for (FileEntry2 station : scene.getStations()) {
				Point2D.Double s = scene.toScreen(station.getPosition(), w, h);
				if (s != null)
					g.drawRect((int) s.x - 3, (int) s.y - 3, 6, 6);
			}
		}
		if (axesVisible)
			paintAxes(g, h);
		if (legendVisible)
			paintLegend(g, w, range);
		if (scaleVisible) {
			g.setColor(Color.WHITE);
			g.setStroke(new BasicStroke(3));
			g.drawLine(w - 20 - w / 5, h - 20, w - 20, h - 20);
		}
		g.setColor(Color.WHITE);
		if (topLabel != null)
			g.drawString(topLabel, 10, g.getFontMetrics().getAscent() + 4);
		if (bottomLabel != null)
			g.drawString(bottomLabel, 10, h - 6);
		for (Nullable overlay : overlays)
			overlay.paintOver(g, getSize());
		g.dispose();
		perfView.record(System.nanoTime() - start, drawn[0], drawn[1]);
	}

	/** Draws the x (red), y (green) and z (blue) axes as the camera sees them, from the lower left corner. */
	private void paintAxes(Graphics2D g, int h) {
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int axis = 0; axis < 3; axis++) {
			Point2D.Double d = scene.axisOnScreen(axis);
			g.setColor(colors[axis]);
			g.drawLine(30, h - 30, 30 + (int) (20 * d.x), h - 30 - (int) (20 * d.y));
		}
	}

	/** Draws the colours of the heights from low (bottom) to high, and a swatch for each mode of results shown. */
	private void paintLegend(Graphics2D g, int w, Geometry2 range) {
		for (int y = 0; y < 100; y++) {
			g.setColor(heightColor(range, range.getMaxZ() - y * range.getSizeZ() / 100));
			g.drawLine(w - 20, 20 + y, w - 10, 20 + y);
		}
		int x = w - 20;
		for (Map.Entry<ScanMode, boolean[]> mode : modeOptions.entrySet()) {
			if (!mode.getValue()[0])
				continue;
			g.setColor(Color.getHSBColor(mode.getKey().ordinal() / 4f, 1, 1));
			g.fillRect(x, 130, 10, 10);
			if (mode.getValue()[1]) {
				g.setColor(Color.WHITE);
				g.drawRect(x, 130, 10, 10);
			}
			x -= 14;
		}
	}

	private static Color heightColor(Geometry2 range, double z) {
		double t = range.getSizeZ() > 0 ? (z - range.getMinZ()) / range.getSizeZ() : 0.5;
		return Color.getHSBColor((float) (0.66 * (1 - t)), 1, 1);
	}

	@Override
	public void addListener(ItemListener listener) {
		listeners.add(listener);
	}

	@Override
	public void setViewDirection(Direction direction) {
		scene.turn(direction);
		repaint();
	}

	@Override
	public void move(double right, double up, double forward) {
		scene.move(right, up, forward);
		repaint();
	}

	@Override
	public void previousStation() {
		scene.stepStation(-1);
		repaint();
	}

	@Override
	public void nextStation() {
		scene.stepStation(1);
		repaint();
	}

	@Override
	public void resetView() {
		scene.reset();
		repaint();
	}

	@Override
	public Projection getProjection() {
		return scene.getProjection();
	}

	@Override
	public void setProjection(Projection projection) {
		scene.setProjection(projection);
		repaint();
	}

	@Override
	public FileEntry2 getFileEntry() {
		return scene.getStation();
	}

	@Override
	public void setStationsShown(boolean shown, boolean refresh) {
		scene.setStationsShown(shown);
		if (refresh)
			repaint();
	}

	@Override
	public boolean areStationsShown() {
		return scene.areStationsShown();
	}

	@Override
	public boolean pointIndices() {
		return scene.isPointCloudShown();
	}

	@Override
	public PointNodeItem getCurrentItem() {
		return shown;
	}
}
