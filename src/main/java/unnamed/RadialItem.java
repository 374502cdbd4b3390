package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Vector3f;

/**
 * Base of the items built around a centre and a radius (such as {@link Sphere2}): it keeps the radius (in the
 * item's own units; times {@link #getScale()} in the document's), the centre, the boxes around the item, the items
 * linked to it by key, the creation steps, and the radius property with its change history. Each kind says how it
 * is created by clicks, drawn, measured and saved.
 */
public abstract class RadialItem extends Column3 {

	/** The radius, in the item's own units. */
	protected float radius;
	/** The box around the item in its own coordinates. */
	protected BoundingBox innerBox = new BoundingBox();
	/** The box around the item in the document's coordinates. */
	protected BoundingBox outerBox = new BoundingBox();
	/** The radius of a sphere holding the item, for culling. */
	protected float boundRadius;
	/** Whether creation finished. */
	protected boolean valid;
	/** The clicks of the current pointer gesture (2 for a double click). */
	protected int clickCount;
	/** The key the saved position refers to when it is given relative to another item. */
	protected String localIdKey;

	private final Point33 position = new Point33();
	private float scale = 1f;
	private int selectedHandle = -1;
	private boolean locked;
	private boolean selected;
	private boolean pickable = true;
	private boolean loaded;
	private AppContext2 app;
	private final Map<String, Object> linked = new HashMap<>();
	/** The property changes recorded for undo, oldest first: {key, old value}. */
	private final List<Object[]> history = new ArrayList<>();
	private Mesh mesh;

	protected RadialItem() {
		super();
	}

	/** An item of {@code app}, in document {@code doc}. */
	protected RadialItem(AppContext2 app, Document3 doc) {
		super();
		this.app = app;
		setDocument(doc);
	}

	/** The type code of the kind, as saved in project files. */
	public abstract int getTypeCode();

	@Override
	public int getTypeId() {
		return getTypeCode();
	}

	/** The creation clicks handled so far. */
	public abstract int getStep();

	/** The volume, in the document's units (cubed). */
	public abstract double volume();

	// ---- properties -------------------------------------------------------------------------------------

	/** The keys of the item's properties. */
	public Stream<Item> propertyKeys() {
		return Stream.of(RadialProperty.values());
	}

	/** The labels of the properties, by key. */
	public Map<Item, String> propertyLabels() {
		Map<Item, String> labels = new LinkedHashMap<>();
		for (RadialProperty p : RadialProperty.values()) {
			labels.put(p, p.getName());
		}
		return labels;
	}

	/** The hints (tool tips) of the properties, by key. */
	public Map<Item, String> propertyHints() {
		Map<Item, String> hints = new LinkedHashMap<>();
		addHints(hints, RadialProperty.values());
		return hints;
	}

	/** Adds a hint for each key, its description. */
	protected void addHints(Map<Item, String> hints, Item[] keys) {
		for (Item key : keys) {
			addHint(key, hints);
		}
	}

	/** Adds the hint of {@code key} (its description) unless it has one. */
	protected void addHint(Item key, Map<Item, String> hints) {
		hints.putIfAbsent(key, key.getDescription());
	}

	/** Whether the property can be read or changed. */
	public Availability getAvailability(Item key, Object details) {
		RadialProperty p = key.as(RadialProperty.class);
		if (p == RadialProperty.RADIUS) {
			return isLocked() ? Availability.READ_ONLY : Availability.ENABLED;
		}
		return Availability.READ_ONLY;
	}

	/** The value of the property, or null for a key the item does not have. */
	public Object getProperty(Item key) {
		RadialProperty p = key.as(RadialProperty.class);
		if (p == RadialProperty.RADIUS) return (double) getRadius(false);
		if (p == RadialProperty.AREA) return Math.PI * getRadius(false) * getRadius(false);
		return null;
	}

	/** Sets the property; false when it cannot be set to {@code value}. */
	public boolean applyProperty(Item key, Object value, boolean local) {
		RadialProperty p = key.as(RadialProperty.class);
		if (p == RadialProperty.RADIUS && value instanceof Number n && !isLocked()) {
			Object old = getProperty(key);
			setRadius(n.doubleValue(), false);
			recordChange(key, old, true, local, local);
			return true;
		}
		return false;
	}

	/** Records a property change for undo (when {@code setHistory}) and tells the listeners. */
	protected void recordChange(Item key, Object oldValue, boolean setHistory, boolean local, boolean silent) {
		if (setHistory) history.add(new Object[] { key, oldValue });
		if (!silent) firePropertyChange(key, oldValue);
	}

	/** Tells the document that the property {@code key} changed from {@code oldValue}. */
	protected void firePropertyChange(Item key, Object oldValue) {
		notifyChange(EventType.SPECIFIC_DATA_MODIFIED, false);
	}

	/** Marks the item changed and, with a document, fires {@code type} on its event bus. */
	protected void notifyChange(EventType type, boolean later) {
		setDirty(true);
		Document3 doc = getDocument();
		if (doc != null) doc.fire(type, this, later, this);
	}

	// ---- radius, position, scale -------------------------------------------------------------------------

	/** The radius: in the item's own units with {@code useUserUnits}, else in the document's. */
	public float getRadius(boolean useUserUnits) {
		return useUserUnits ? radius : radius * getScale();
	}

	/** The radius shown to the user. */
	public float getRadiusScale() {
		return getRadius(true);
	}

	/** Sets the radius, given in the document's units. */
	public void setRadius(double radius, boolean recordInHistory) {
		float old = getRadius(false);
		this.radius = (float) (radius / getScale());
		if (recordInHistory) history.add(new Object[] { RadialProperty.RADIUS, (double) old });
		invalidate();
		update();
		firePropertyChange(RadialProperty.RADIUS, (double) old);
	}

	/** Sets the radius, in the item's own units ({@code local}) or the document's. */
	public void resize(double radius, boolean local) {
		this.radius = (float) (local ? radius : radius / getScale());
		invalidate();
	}

	/** The scale from the item's own units to the document's. */
	public float getScale() {
		return scale;
	}

	/**
	 * Sets the step: the size, in the document's units, of one unit of the item's own coordinates (its scale). With
	 * {@code recordInHistory} the transform it had is recorded for undo.
	 */
	public void setStep(double step, boolean recordInHistory) {
		Matrix4 old = getTransform();
		this.scale = (float) step;
		if (recordInHistory) history.add(new Object[] { ItemProperty.MATRIX, old });
		setTransform(computeTransform());
	}

	/** The centre, in the document's coordinates, as a new point. */
	public Point33 getPosition() {
		return new Point33(position);
	}

	public void setPosition(Point33 p) {
		position.set(p);
		setTransform(computeTransform());
	}

	/** Moves the centre to {@code p}. */
	public void moveTo(Point32 p) {
		if (p == null) return;
		setLocation((float) p.x, (float) p.y, (float) p.z);
	}

	public void setLocation(float x, float y, float z) {
		setPosition(new Point33(x, y, z));
	}

	/** The centre in world coordinates. */
	public Point32 getOrigin() {
		Matrix4 m = getSceneTransform();
		return new Point32(m.m03, m.m13, m.m23);
	}

	/** The transform from the item's coordinates: scale, then move to the centre. */
	protected Matrix4 computeTransform() {
		Matrix4 m = AngleCalculator.identityMatrix4();
		m.setScale(getScale());
		m.setTranslation(new Vector3f(position));
		return m;
	}

	/** Sets the transform (see {@link Column3#setTransform(Matrix4)}). */
	public void setTransform(Matrix3 transform) {
		setTransform(new Matrix4(transform));
	}

	/** The part that holds the item, or null. */
	public BodyPart getParentItem() {
		return getParentPart();
	}

	/** The part that owns the item, or null. */
	public BodyPart getOwnerBody() {
		return getParentPart();
	}

	/** The look of the item's solid in {@code filter}'s view: its colour, lit. */
	public Appearance getAppearance(Filter filter) {
		Color c = getColor() != null ? getColor() : Color.LIGHT_GRAY;
		Color3f colour = new Color3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
		Appearance a = new Appearance();
		a.setMaterial(new Material(colour, new Color3f(), colour, new Color3f(1, 1, 1), 32f));
		return a;
	}

	/** The transform from world coordinates to the item's. */
	public Matrix4 getInverseTransform() {
		Matrix4 m = new Matrix4(getSceneTransform());
		m.invert();
		return m;
	}

	/** Rebuilds the cached mesh (see {@link #createMesh()}). */
	protected void rebuildMesh() {
		mesh = isValid() ? createMesh() : null;
	}

	@Override
	protected List<Point33> getOutline() {
		List<Point33> out = new ArrayList<>();
		for (int i = 0; i < 32; i++) {
			double a = 2 * Math.PI * i / 32;
			out.add(new Point33((float) (radius * Math.cos(a)), (float) (radius * Math.sin(a)), 0f));
		}
		return out;
	}

	// ---- state --------------------------------------------------------------------------------------------

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Whether the item is selected in the view (or, with {@code anyView}, in any). */
	public boolean isSelectedIn(Object view, boolean handlesOnly, boolean anyView) {
		return selected && (anyView || view != null) && (!handlesOnly || selectedHandle >= 0);
	}

	public boolean isPickable() {
		return pickable;
	}

	public int getSelectedHandle() {
		return selectedHandle;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** The application the item belongs to, or null. */
	public AppContext2 getApp() {
		return app;
	}

	/** The item linked under {@code key}, or null. */
	public Object getLinked(String key) {
		return linked.get(key);
	}

	public void setLinked(String key, Column3 item, boolean notify) {
		linked.put(key, item);
		if (notify) notifyChange(EventType.STRUCTURE_MODIFIED, true);
	}

	public void unlink(String key, boolean notify) {
		if (linked.remove(key) != null && notify) notifyChange(EventType.STRUCTURE_MODIFIED, true);
	}

	/** Whether the item is still being created, so that the tool may pass it clicks. */
	public boolean isEnabledFor(FilterState state, Filter filter) {
		return !valid;
	}

	/** Called when the view refreshes the item. */
	public void onRefresh(Object who, Project3 project) {
		invalidate();
	}

	/** Called when creation ends: true when the item is valid and is kept. */
	public boolean onCreatedCheck() {
		valid = isValid() || radius != 0;
		return valid;
	}

	/** Ends creation: the item becomes valid and is rebuilt. */
	public void createItem() {
		valid = true;
		update();
		finishCreation();
	}

	public boolean isResizable() {
		return true;
	}

	public boolean hasVolume() {
		return false;
	}

	public boolean isSurface() {
		return true;
	}

	public boolean isSolid() {
		return false;
	}

	public boolean isClosed() {
		return false;
	}

	public boolean isLeaf() {
		return true;
	}

	/** The order items of the kind are listed in. */
	public int getSortOrder() {
		return 0;
	}

	/** Describes a point (given in the document's coordinates) moved by {@code tm}: "x y z". */
	protected String describePoint(Point33 p, Matrix3 tm, String separator) {
		Point32 q = new Point32(p);
		if (tm != null) tm.transform(q);
		String sep = separator != null ? separator : " ";
		return q.x + sep + q.y + sep + q.z;
	}

	// ---- kinds ---------------------------------------------------------------------------------------------

	public abstract boolean setParameters(String parameters);

	public abstract void handleClick(FilterState state, Filter filter, Point32 clickedPoint, Vector3 clickVector, FileEntry2 instrument,
			boolean newDirection);

	public abstract void handleAction(FilterState state, Filter filter, Point32 focalPoint, int actionStep, FileEntry2 instrument,
			boolean newDirection);

	/** Handle {@code index}: 0 the centre, then the kind's own; null when there is none. */
	public abstract Point33 getHandle(int index, boolean modelSpace);

	/** The info lines shown next to the item. */
	public abstract Object getInfoLines();

	public abstract BranchGroup createBranchGroup(Filter filter);

	public abstract void paintSelection(Filter filter, Graphics2D g);

	/** Draws the box around the item (see {@link Column3#showBounds}) as the screen rectangle of its corners. */
	protected void paintBounds(Filter filter, Graphics2D g) {
		if (!outerBox.isDefined()) return;
		Point2 a = filter.project(new Point32(outerBox.getMinX(), outerBox.getMinY(), outerBox.getMinZ()));
		Point2 b = filter.project(new Point32(outerBox.getMaxX(), outerBox.getMaxY(), outerBox.getMaxZ()));
		if (a == null || b == null) return;
		g.drawRect((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.abs(a.x - b.x), (int) Math.abs(a.y - b.y));
	}

	/** Draws the item's note next to its centre. */
	protected void paintDecorations(Filter filter, Graphics2D g) {
		String note = getNote();
		if (note == null || note.isEmpty()) return;
		Point2 p = filter.project(getOrigin());
		if (p != null) g.drawString(note, (int) p.x + 8, (int) p.y - 8);
	}

	public abstract void loadFrom(List<String> params, Project3 project);

	public abstract List<String> saveAsStrings();

	public abstract boolean onKey(String id, FilterState state, Filter filter, PointerEvent event, int instrumentId, int pickDepth,
			Point32 wsPos, boolean startEvent, FileEntry2 instrument);

	public abstract boolean onMouseDown(FilterState state, Filter filter, PointerEvent event, int x, int y, Point32 wsPos,
			boolean leftButton, FileEntry2 instrument);

	public abstract boolean onMouseDrag(FilterState state, Filter filter, PointerEvent event, int x, int y, Point32 wsPos,
			boolean leftButton, FileEntry2 instrument);

	public abstract boolean onMouseUp(FilterState state, Filter filter, PointerEvent event, int x, int y, Point32 wsPos,
			boolean leftButton, FileEntry2 instrument);

	public abstract SurfacePoint intersect(Point32 ray, Vector3 unitRay);

	public abstract boolean isInside(BoundingBox bounds);

	public abstract Containment classify(BoundingBox bounds);

	public abstract List<String> describe(Matrix3 tm, String idMask, String title);

	public abstract int pick(int cx, int cy, Filter filter, Point32 wsPos, double maxDist);

	public abstract Mesh createMesh();

	public abstract Mesh createMeshWith(boolean wantOutside, boolean wantInside, double slotClearance, int slotSize,
			double projectedGroundFrac, boolean wantNarrow, boolean wantFlat);

	public abstract Result createPathfinder(List<PathNode> nodes, List<EdgeSource> defaultEdgeSources, boolean canZoomIn, int wantedLevel);

	public abstract void fillRandomPoints(SampleContext ctx, ProgressPanel progressPanel, double baseStrength);

	public abstract int getOutlineFlags();

	public abstract int getSolidFlags();

	public abstract int getSelectedOutlineFlags();

	public abstract int getSelectedSolidFlags();
}
