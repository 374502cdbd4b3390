package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

/**
 * A scene item the user edits in the 3-D views (a box ...): it is placed by its transform, has handles and edges
 * the pointer picks and drags, properties the property panel shows and edits, and a selection within it (a
 * handle or an edge). Each kind of item gives its handles, its shape and how drags change it; this class keeps
 * what all kinds share. Values asked for {@code instanceSpace} are in the item's own coordinates, the others in
 * its part's.
 */
public abstract class ActiveItem extends Column3 implements Action2 {

	/** The property that names the user who made the item. */
	public static final String CREATOR = "creator";
	/** The property that names the layer the item is on. */
	public static final String LAYER = "layer";
	/** The property that holds the size factor of the item's label. */
	public static final String LABEL_SCALE = "labelScale";
	/** The property that marks a dimension item. */
	public static final String DIMENSION = "dimension";
	/** The property that marks an item of a plan. */
	public static final String PLAN = "plan";
	/** The property that marks an enabled item. */
	public static final String ENABLED = "enabled";
	/** The property that holds the line pattern of the item's edges ({@link LineAttributes} patterns). */
	public static final String EDGE_STYLE = "edgeStyle";

	/** The box of the item in its own coordinates. */
	protected GeometryData boundsMax = new GeometryData();
	/** The box of the item in its part's coordinates. */
	protected GeometryData boundsMin = new GeometryData();
	/** Whether the item is drawn for the screen only (not exported). */
	protected boolean screenMode;

	private App application;
	private long itemId;
	private ProfileEntry2[] profileEntries;
	private final Selection selection = new Selection();

	/** An item in no document yet. */
	protected ActiveItem() {
		super();
	}

	/** An item of {@code application} (null: the running one) in {@code document}. */
	protected ActiveItem(App application, Document3 document) {
		super();
		this.application = application;
		setDocument(document);
	}

	/** Puts the item into {@code document} of {@code application} (null: the running one). */
	public void attach(App application, Document3 document) {
		this.application = application;
		setDocument(document);
	}

	private App application() {
		return application != null ? application : App.getInstance();
	}

	/** The number of the item: the one given to it, or its own. */
	@Override
	public long getId() {
		return itemId != 0L ? itemId : super.getId();
	}

	/** Gives the item the number {@code id} (0: its own one), refreshing the views with {@code notify}. */
	public void setId(long id, boolean notify) {
		this.itemId = id;
		markChanged();
		if (notify) {
			refreshView();
		}
	}

	/** Gives the item the number of another (a copy keeps the number of what it copies), refreshing the views. */
	public void assignId(long id) {
		setId(id, true);
	}

	/** The type code of the item (same as {@link #getTypeId()}). */
	public int getItemCode() {
		return getTypeId();
	}

	/** Records who made the item. */
	public void setCreator(String user) {
		setProperty(CREATOR, user, false);
	}

	/** Puts the item on the layer {@code layerId} (null or empty: none). */
	public void setLayer(String layerId, boolean notify) {
		setProperty(LAYER, layerId == null || layerId.isEmpty() ? null : layerId, notify);
	}

	/** Sets the size factor of the item's label (not above 0: the usual size). */
	public void setLabelScale(float scale, boolean notify) {
		setProperty(LABEL_SCALE, scale > 0.0F ? Float.valueOf(scale) : null, notify);
	}

	/** Puts the item into the part of {@code layer} (see {@link #attachTo}). */
	public void addToLayer(LayerBuilder layer, String label, boolean locked, boolean dimension, boolean plan, boolean enabled) {
		attachTo(layer.getBody(), label, locked, dimension, plan, enabled);
	}

	/** The line pattern of the item's edges: as set, else solid. */
	public int getEdgeStyle() {
		Object style = getValue(EDGE_STYLE);
		return style instanceof Integer ? (Integer) style : LineAttributes.PATTERN_SOLID;
	}

	/** How the item's shapes look in {@code view}: in the item's colour (orange when it has none). */
	public Appearance getAppearance(ViewCamera view) {
		Color color = getColor() != null ? getColor() : Color.ORANGE;
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.NICEST));
		return appearance;
	}

	/** The part the item is in, or null. */
	public BodyPart getOwner() {
		return getParentPart();
	}

	/** Whether the item is in a part. */
	public boolean isGrouped() {
		return getParentPart() != null;
	}

	/** Whether another user has the item: it has an owner other than the current user. */
	public boolean isCheckedOut() {
		Object owner = getValue(OWNER);
		return owner != null && !Objects.equals(owner, application().getCurrentUser());
	}

	/** Whether the pointer can pick the item: it is visible. */
	public boolean isPickable() {
		return isVisible();
	}

	/** Whether lines can hit the item: it is pickable and drawn in the 3-D views. */
	public boolean isHittable() {
		return isPickable() && isDrawnIn3D();
	}

	/** Whether the item's handles are drawn: it can be edited and the views do not hide handles. */
	public boolean showsHandles() {
		return isEditable() && !FilterState.current().hidden;
	}

	/** What is selected within the item (a handle or an edge, by index). */
	public Selection getSelection() {
		return selection;
	}

	/** The index of the selected handle, or -1. */
	public int getHandleIndex() {
		return selection.type == SelectionType.HANDLE ? selection.index : -1;
	}

	/**
	 * Whether the item shows as selected in {@code view}: something within it is selected, or (with
	 * {@code withPart}) it is in a part and {@code withHandles} is not asked for.
	 */
	public boolean isSelected(ViewCamera view, boolean withPart, boolean withHandles) {
		boolean within = selection.type != SelectionType.NONE;
		return withHandles ? within : within || withPart && isGrouped();
	}

	/** The size factor of the transform. */
	public float getScale() {
		return getTransform().getScale();
	}

	/** The inverse of the transform. */
	public Matrix4 getInverseTransform() {
		Matrix4 inverse = getTransform();
		inverse.invert();
		return inverse;
	}

	/** The transform from the item's coordinates to the world. */
	public Matrix4 getWorldTransform() {
		return getSceneTransform();
	}

	/** The transform from the item's coordinates to the world, in double precision. */
	public Matrix3 getModelToWorld() {
		return new Matrix3(getSceneTransform());
	}

	/** The rotation of the transform alone (no size, no move). */
	public Matrix4 getRotationTransform() {
		Matrix3f rotation = new Matrix3f();
		getTransform().get(rotation);
		Matrix4 result = AngleCalculator.identityMatrix4();
		result.setRotation(rotation);
		return result;
	}

	/** The position of the item (the move of its transform), in its part's coordinates. */
	public Point33 getPosition() {
		Vector3f move = new Vector3f();
		getTransform().get(move);
		return new Point33(move);
	}

	/** The frame of the item: its transform as a frame. */
	public Matrix createFrame() {
		return new Matrix(getTransform());
	}

	/** The box of the item in its own coordinates: it tells whether points are in the item and how far. */
	public GeometryData getShape() {
		return boundsMax;
	}

	/** Makes the views take the item's new bounds. */
	public void boundsChanged() {
		invalidate();
		refreshView();
	}

	/** Marks the item's drawing as out of date, or as up to date. */
	public void setDisplayDirty(boolean dirty) {
		setDirty(dirty);
	}

	/** Works out the item anew: its handles (when asked, or when it has none yet), its bounds and its drawing. */
	public void reload(boolean withProfile) {
		if (withProfile || profileEntries == null) {
			initProfile();
		}
		updateBounds();
		setDisplayDirty(true);
	}

	/** Sets the named points of the item's handles. */
	public void setProfileEntries(ProfileEntry2[] entries) {
		this.profileEntries = entries;
	}

	/** The named point of handle {@code index}, or null. */
	public ProfileEntry2 getProfileEntry(int index) {
		return profileEntries != null && index >= 0 && index < profileEntries.length ? profileEntries[index] : null;
	}

	/** The handles, in world coordinates. */
	public List<Point32> getHandlePoints() {
		Matrix3 toWorld = getModelToWorld();
		List<Point32> points = new ArrayList<>();
		for (int i = 0; i < getTypeCount(); i++) {
			Point32 p = new Point32(getHandlePoint(i, true));
			toWorld.transform(p);
			points.add(p);
		}
		return points;
	}

	@Override
	protected List<Point33> getOutline() {
		List<Point33> points = new ArrayList<>();
		for (int i = 0; i < getTypeCount(); i++) {
			points.add(getHandlePoint(i, true));
		}
		return points;
	}

	/**
	 * Puts the item where the pointer points: at {@code hit} when it hit something, else where the ray from the
	 * view's eye along {@code ray} meets {@code workplane}; nothing happens when there is no such point.
	 */
	public void addPoint(FilterState state, Holder<?> canvas, Point32 hit, Vector3 ray, Workplane workplane, boolean snap) {
		Point32 target = hit;
		ViewCamera camera = canvas != null ? canvas.getCamera(getDocument()) : null;
		if (target == null && camera != null && ray != null && workplane != null) {
			target = workplane.intersect(camera.getEye(), ray);
		}
		if (target != null) {
			moveBy(target, getPosition());
		}
	}

	/** Moves the item so that its handle {@code index} is at {@code hit}; nothing happens without a hit. */
	public void addPointAt(FilterState state, Holder<?> canvas, Point32 hit, int index, Workplane workplane, boolean snap) {
		Point33 handle = getHandlePoint(index, false);
		if (hit != null && handle != null) {
			moveBy(hit, handle);
		}
	}

	private void moveBy(Tuple3d to, Tuple3f from) {
		Matrix4 moved = getTransform();
		moved.m03 += (float) (to.x - from.x);
		moved.m13 += (float) (to.y - from.y);
		moved.m23 += (float) (to.z - from.z);
		setPropertyValue(ItemProperty.MATRIX, moved, false);
	}

	/** A copy of the item's properties, as a node's tagged by the item's name. */
	@Override
	public NodeProperties getProperties() {
		NodeProperties properties = new NodeProperties(getName());
		properties.putAll(super.getProperties());
		return properties;
	}

	/** The keys of the item's properties. */
	public Stream<Item> getPropertyKeys() {
		return Stream.of(ItemProperty.values());
	}

	/** How the property {@code prop} is offered: editable unless the item cannot be edited or another user has it. */
	public Availability getAvailability(Item prop, Object details) {
		if (prop.asType(ItemProperty.class) == null) {
			return Availability.HIDDEN;
		}
		return isEditable() && !isCheckedOut() ? Availability.ENABLED : Availability.READ_ONLY;
	}

	/** The value of the property {@code prop}: the transform, or the position; null for a key of no item. */
	public Object getPropertyValue(Item prop) {
		ItemProperty key = prop.asType(ItemProperty.class);
		if (key == null) {
			Log.logger.error("no property " + prop + " in " + getClass().getSimpleName());
			return null;
		}
		return key == ItemProperty.MATRIX ? getTransform() : getPosition();
	}

	/**
	 * Sets the property {@code prop}: the transform (a single-precision matrix) or the position (a point); records
	 * the change, as a user edit with {@code addUndo}.
	 *
	 * @return whether the value was taken
	 */
	public boolean setPropertyValue(Item prop, Object newValue, boolean addUndo) {
		ItemProperty key = prop.asType(ItemProperty.class);
		Object oldValue = key != null ? getPropertyValue(prop) : null;
		if (key == ItemProperty.MATRIX && newValue instanceof Matrix4f) {
			setTransform(new Matrix4((Matrix4f) newValue));
		} else if (key == ItemProperty.CENTER && (newValue instanceof Tuple3f || newValue instanceof Tuple3d)) {
			Matrix4 moved = getTransform();
			Point32 p = newValue instanceof Tuple3f ? new Point32((Tuple3f) newValue) : new Point32((Tuple3d) newValue);
			moved.m03 = (float) p.x;
			moved.m13 = (float) p.y;
			moved.m23 = (float) p.z;
			setTransform(moved);
		} else {
			Log.logger.error(getTitle() + ": cannot set " + prop + " to " + newValue);
			return false;
		}
		updateBounds();
		recordChange(prop, oldValue, true, addUndo, false);
		return true;
	}

	/** Tells that the property {@code prop} changed from {@code oldValue}: the views draw the item again. */
	public void notifyChanged(Item prop, Object oldValue) {
		Log.logger.trace("{} {}: {} -> {}", getDisplayName(), prop, oldValue, getPropertyValue(prop));
		refreshView();
	}

	/**
	 * Records a change of the property {@code prop}: a user edit ({@code addUndo}) counts as a change of the item;
	 * with {@code notify} the change is told (see {@link #notifyChanged}). {@code merge} marks a change that goes
	 * on the one before (a drag), which is recorded the same way.
	 */
	public void recordChange(Item prop, Object oldValue, boolean notify, boolean addUndo, boolean merge) {
		if (addUndo) {
			markChanged();
		}
		if (notify) {
			notifyChanged(prop, oldValue);
		}
	}

	/** The labels of the item's properties, by key. */
	public Map<Item, String> describeLabels() {
		Map<Item, String> labels = new LinkedHashMap<>();
		for (ItemProperty key : ItemProperty.values()) {
			labels.put(key, Messages.get("item." + key.name().toLowerCase(Locale.ROOT)));
		}
		return labels;
	}

	/** The values of the item's properties as text, by key: its position. */
	public Map<Item, String> getLabelValues() {
		Map<Item, String> values = new LinkedHashMap<>();
		ReportExporter.putValue(ItemProperty.CENTER, formatPosition(getPosition(), null, " "), values);
		return values;
	}

	/** The point {@code p} moved by {@code transform} (null for none), as "x y z" with the given separator. */
	public String formatPosition(Point33 p, Matrix3 transform, String separator) {
		Point32 q = new Point32(p);
		if (transform != null) {
			transform.transform(q);
		}
		String sep = separator != null ? separator : " ";
		return String.format(Locale.US, "%.3f%s%.3f%s%.3f", q.x, sep, q.y, sep, q.z);
	}

	/**
	 * The turn of the item after {@code transform} (null for none): the angles about X, Y and Z, in degrees, that
	 * turn the world axes onto the item's.
	 */
	public String formatOrientation(Matrix3 transform) {
		Matrix3 m = AngleCalculator.combine(transform, getTransform());
		Matrix3d r = new Matrix3d();
		m.getRotationScale(r);
		r.normalize();
		double y = Math.asin(Math.max(-1.0, Math.min(1.0, -r.m20)));
		double x = Math.atan2(r.m21, r.m22);
		double z = Math.atan2(r.m10, r.m00);
		return String.format(Locale.US, "%.3f %.3f %.3f", Math.toDegrees(x), Math.toDegrees(y), Math.toDegrees(z));
	}

	/** Paints the item's name at its position over {@code canvas}'s view. */
	public void paint(Holder<?> canvas, Graphics2D g2) {
		ViewCamera camera = canvas != null ? canvas.getView() : null;
		Point32 position = new Point32(getPosition());
		Matrix3 partFrame = getParentPart() != null ? getParentPart().getLocalFrame() : null;
		if (partFrame != null) {
			partFrame.transform(position);
		}
		Point2D at = camera != null ? camera.project(position) : null;
		if (at != null && getDisplayName() != null) {
			Graphics2D g = (Graphics2D) g2.create();
			g.setColor(getColor() != null ? getColor() : Color.WHITE);
			g.drawString(getDisplayName(), (float) at.getX() + 6.0F, (float) at.getY() - 6.0F);
			g.dispose();
		}
	}

	/** Works out what the item is made of once it is made. */
	public abstract void onCreated();

	/** Takes the settings of the material file {@code fileName}; whether all its keys were known. */
	@Deprecated
	public abstract boolean applyMaterialFile(String fileName);

	/** Works out the item anew after its data changed. */
	public abstract void refresh();

	/** Works out the item's bounds (see {@link #boundsMax}, {@link #boundsMin}). */
	public abstract void updateBounds();

	/** A value that is equal for items of the same shape. */
	public abstract Object getSnapshot();

	/** The 3-D shapes that show the item's selection in {@code canvas}'s view. */
	public abstract BranchGroup buildGroup(Holder<?> canvas);

	/** Reads the item from the lines of a properties text. */
	public abstract void applyProperties(List<String> lines, Project3 project);

	/** The lines that give the item's lengths. */
	public abstract List<String> describeLengths();

	/** Whether an edit can start on the item in {@code state}. */
	public abstract boolean canStartEdit(FilterState state, Holder<?> holder);

	/** Draws the item for the screen only, or for export too. */
	public abstract void setScreenMode(boolean screenMode);

	/** Reacts to the insertion of a point at (x, y); whether the item changed. */
	public abstract boolean handleInsert(FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 hitPoint,
			boolean modifier, Workplane workplane);

	/** Reacts to a point appended at (x, y); whether the item changed. */
	public abstract boolean handleAppend(FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 hitPoint,
			boolean modifier, Workplane workplane);

	/** Reacts to the key {@code intent}; whether it was taken. */
	public abstract boolean handleKey(String intent, FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 point,
			boolean modifier, Workplane workplane);

	/** Reacts to a drag of the selected handle to (x, y); whether the item changed. */
	public abstract boolean handleDrag(FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 point,
			boolean modifier, Workplane workplane);

	/** Reacts to a drag of the selected edge to (x, y); whether the item changed. */
	public abstract boolean handleEdgeDrag(FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 point,
			boolean modifier, Workplane workplane);

	/** Reacts to the release of the pointer at (x, y); whether the item changed. */
	public abstract boolean handleRelease(FilterState state, Holder<?> canvas, Pointer origin, int x, int y, Point32 point,
			boolean modifier, Workplane workplane);

	/** The handle at pixel (x, y) of the view, or -1. */
	public abstract int pickHandle(int x, int y, Holder<?> canvas, Point32 canvasBounds, double proximityPx);

	/** The edge at pixel (x, y) of the view, or -1. */
	public abstract int pickEdge(int x, int y, Holder<?> canvas, Point32 canvasBounds, double proximityPx);

	/** The ends of edge {@code i}, or null. */
	public abstract Point33[] getEdgePoints(int i, boolean instanceSpace);

	/** Sets the named points of the item's handles (see {@link #setProfileEntries}). */
	public abstract void initProfile();

	/** The number of handles. */
	public abstract int getTypeCount();

	/** Handle {@code i}, or null. */
	public abstract Point33 getHandlePoint(int i, boolean instanceSpace);

	public abstract int getFaceCount();

	public abstract int getEdgeCount();

	/** The number of faces of the item's other form (its outline as exported). */
	public abstract int getFaceCountAlt();

	/** The number of edges of the item's other form (its outline as exported). */
	public abstract int getEdgeCountAlt();

	/** The volume, in world units. */
	public abstract double getVolumeScaled();

	/** The decimals the item's measures are shown with. */
	public abstract int getDecimals();

	/** The lines that give the item's dimensions in a report. */
	public abstract List<String> describeDimensions();

	/** Writes the item with {@code exporter}. */
	public abstract void export(Tracker exporter);

	/** Reads the item from a binary item file; whether it could be read. */
	public abstract boolean read(DataInputStream data, String pilPath, String styleMapPath);

	/** Reads the item from a binary item file (see {@link #read}). */
	@Override
	public boolean readFromStream(DataInputStream data, String oldVersion, String newVersion, boolean notify, Path archive) {
		return read(data, oldVersion, newVersion);
	}

	/** The mesh of the item, as it is exported. */
	public abstract MeshData buildMesh(boolean combineMesh, boolean tesselate, double tesselationMultiplier, int primitiveResolution,
			double offset, boolean morphActive, boolean detailActive);

	/** Whether the item encloses a volume. */
	public abstract boolean isSolid();

	/** The radius of the sphere around the item, in its part's coordinates. */
	public abstract float getBoundRadius();

	/** Whether the item's outline is closed. */
	public abstract boolean isClosed();

	/** Whether points snap to the item. */
	public abstract boolean supportsSnapping();

	/** Whether the item can be scaled. */
	public abstract boolean supportsScaling();

	/** The number of dimensions the item has (1 for a line, 2 for a face, 3 for a solid). */
	public abstract int getDimensionCount();

	/** Writes the half extents of the item to {@code dst}; whether it has any. */
	public abstract boolean writeExtents(ByteBuffer dst);

	/** Whether the item lies in a plane. */
	public abstract boolean isFlat();

	/** The frame of the selected handle. */
	public abstract Matrix getHandleFrame();

	/** Where the line through {@code linePoint} along {@code lineVector} meets the item, or null. */
	public abstract Intersection intersectLine(Point32 linePoint, Vector3 lineVector);
}
