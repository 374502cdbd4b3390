package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Vector3d;

/**
 * An item placed in a scene on a base frame (the surface it lies on): its outline (the vertices), its own frame
 * and size, its attributes, the attributes of the plane that controls it, its selection and its texture images.
 * Subclasses give the shape: how its corners are found, drawn, dragged, saved and exported.
 */
public abstract class DisplayItem extends Column3 {

	/** The attribute that holds the name of the object type. */
	public static final String OBJECT_TYPE = "objectType";
	/** The attribute that holds the label. */
	public static final String LABEL = "label";
	/** The attribute that holds the mode of the controller plane (0: none expected, 1: corners follow the item). */
	public static final String PLANE_MODE = "planeMode";
	/** The attribute that holds the corners of the controller plane; it marks the attributes of a controlled item. */
	public static final String CONTROLLER_PLANE = "controllerPlane";
	/** The attribute that holds the image files of the textures. */
	public static final String TEXTURE = "texture";
	/** The attribute that holds the offset of the outline from the surface, in metres. */
	public static final String OFFSET = "offset";
	/** The key the export settings ({@link ExportSpec}) of the item go under in {@link #fillProperties}. */
	public static final String EXPORT_SPEC = "exportSpec";

	private static final Stroke GUIDE_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
			new float[] { 4f, 4f }, 0f);

	protected MultiValueLog attributes;
	protected MultiValueLog controllerAttributes;
	protected Matrix baseFrame;
	protected Matrix localFrame;
	protected List<Point33> vertices = new ArrayList<>();
	protected double width;
	protected double height;
	protected double thickness;
	protected double depth;
	protected int revision;
	protected int savedRevision;
	protected boolean placed;
	protected float pickMargin;
	protected List<String> labels = new ArrayList<>();
	/** The surface through the first three vertices while there are three, else null (see {@link #rebuildOutline}). */
	protected Surface customShape;

	/** The items put into a project, while they live. */
	private static final Set<DisplayItem> ITEMS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private Document3 model;
	private String label;
	private boolean modified;
	private boolean selected;
	private Appearance appearance;
	private Composite savedComposite;
	private GeometryData bounds;

	protected DisplayItem() {
	}

	protected DisplayItem(AppContext2 app, Document3 model) {
		applyState(app, model);
	}

	/** Puts the item into the project {@code model} of the application {@code app}. */
	public void applyState(AppContext2 app, Document3 model) {
		this.model = model;
		if (model != null)
			ITEMS.add(this);
	}

	@Override
	public void setContext(AppContext2 app, Document3 document) {
		super.setContext(app, document);
		applyState(app, document);
	}

	/** Reads the item from its parameter lines (see {@link #parseParams}). */
	@Override
	public void readFromString(String text, Project3 project) {
		parseParams(Arrays.asList(text.split("\n")), project);
	}

	/** Reads the item from its binary state (see {@link #readState}). */
	@Override
	public boolean readFromStream(DataInputStream data, String oldVersion, String newVersion, boolean notify, Path archive) {
		return readState(data, oldVersion, newVersion);
	}

	/** The vertices. */
	@Override
	protected List<Point33> getOutline() {
		return vertices;
	}

	/** The items of the project {@code model} (of every project when null). */
	public static List<DisplayItem> itemsOf(Document3 model) {
		List<DisplayItem> items = new ArrayList<>();
		synchronized (ITEMS) {
			for (DisplayItem item : ITEMS) {
				if (model == null || item.model == model)
					items.add(item);
			}
		}
		return items;
	}

	/** The project of the item, or null. */
	public Document3 getModel() {
		return model;
	}

	/**
	 * The value that {@code key} names, as shown: a number with as many decimals as the key's level asks (3 below
	 * 0), a length in the current length unit, an angle in degrees; other values as they are; empty when unset.
	 */
	public String getDisplayValue(ValueKey key) {
		String text = rawValue(key);
		double value = NumberParser.parse(text, Double.NaN);
		if (text == null || Double.isNaN(value))
			return text == null ? "" : text;
		value = key.isLength() ? value / LengthUnit.getCurrent().getFactor() : CameraMath.toDegrees(value);
		return String.format("%." + (key.getLevel() < 0 ? 3 : key.getLevel()) + "f", value);
	}

	/**
	 * How the value that {@code key} names passes its check: 1 when within the tolerance (the distance tolerance
	 * for a length, the angle tolerance for an angle), 0 when not, -1 when it is no number.
	 */
	public int getLevelOf(ValueKey key) {
		double value = NumberParser.parse(rawValue(key), Double.NaN);
		if (Double.isNaN(value))
			return -1;
		return Math.abs(value) <= (key.isLength() ? Validator.distanceTolerance : Validator.angleTolerance) ? 1 : 0;
	}

	private String rawValue(ValueKey key) {
		List<String> values = attributes == null ? List.of() : attributes.getEntries(key.getAttribute());
		return values.isEmpty() ? null : values.get(Math.min(key.getIndex(), values.size() - 1));
	}

	/** The unit the value of {@code attribute} is shown in: the current length unit. */
	public String getSuffix(String attribute) {
		return LengthUnit.getCurrent().toString();
	}

	/** The scale of the item: its attribute "scale", 1 when unset. */
	public double getScale() {
		return number(getStoredValue("scale"), 1);
	}

	/** Whether the item is drawn in the view mode {@code mode}: on the map for 2, in the 3D view otherwise. */
	public boolean isVisibleAt(int mode) {
		return mode == 2 ? isDrawnInMap() : isDrawnIn3D();
	}

	/** Whether the item is in use: 1 when it is, 0 when it is disabled. */
	public int getState() {
		return isDisabled() ? 0 : 1;
	}

	/** Whether the item can be shown in the view mode {@code mode}: 1 when it can, 0 when not. */
	public int getFlagAt(int mode) {
		return isSupported((byte) mode) ? 1 : 0;
	}

	/** The flag {@code name} of the item (see {@link #setFlag}): 1 when set, 0 when cleared, -1 when never set. */
	public int getFlagValue(String name) {
		Object flag = getValue(name);
		return flag instanceof Boolean on ? (on ? 1 : 0) : -1;
	}

	/** The selected items of the open project. */
	public static List<DisplayItem> selectedItems() {
		List<DisplayItem> items = itemsOf(App.getConverter());
		items.removeIf(item -> !item.isSelected());
		return items;
	}

	/** The root of the item's project (its main folder), or null when it is in none. */
	public Project getProject() {
		return model != null ? model.getNodeCopier().getMainFolder() : null;
	}

	/** The items of the same project whose parent is this item. */
	public int getChildCount() {
		int count = 0;
		for (DisplayItem item : itemsOf(model))
			if (item != this && item.getNodeId() == getId())
				count++;
		return count;
	}

	/** Whether the item holds other items. */
	public boolean isGroup() {
		return getChildCount() > 0;
	}

	/** Whether the item comes in two parts: itself and its controller plane. */
	public boolean isMultiPart() {
		return hasControllerPlane();
	}

	/**
	 * Reads the item again from the attributes read last: its attributes, corners and bounds.
	 *
	 * @return whether the item is ready for use afterwards
	 */
	public boolean reload() {
		loadProperties(null);
		parseCornerPoints();
		resetCache();
		return isReady();
	}

	/** Marks the item changed; a change of {@code type} {@link ChangeType#RECALCULATE_SHAPE} works out its bounds again. */
	public void markChanged(ChangeType type, boolean notify) {
		fireChanged();
		if (type == ChangeType.RECALCULATE_SHAPE)
			refreshBounds();
		markChanged();
		if (notify)
			refreshView();
	}

	/** Sets each of {@code properties} (none when null) on the item; with {@code notify} the views draw it again. */
	public void applyProperties(PropertyMap properties, boolean notify) {
		if (properties == null)
			return;
		for (Map.Entry<Object, Object> entry : properties.entrySet())
			setProperty(String.valueOf(entry.getKey()), entry.getValue(), false);
		if (notify)
			refreshView();
	}

	/** The type id the item is saved under. */
	public abstract int getTypeId();

	/**
	 * Reads the item's attributes from {@code props} (the attributes read before are kept when null): the label,
	 * the base frame and size, and the attributes of the controller plane when they name one.
	 */
	public void loadProperties(MultiValueLog props) {
		load(props);
	}

	private static double number(Object value, double defaultValue) {
		return value == null ? defaultValue : NumberParser.parse(value.toString(), defaultValue);
	}

	/** Reads the corners of the controller plane; the base item has none. */
	public void parseCornerPoints() {
	}

	/** Whether the attributes name a controller plane. */
	public boolean hasControllerPlane() {
		return controllerAttributes != null;
	}

	/** The mode of the controller plane: 0 when none is expected, 1 when its corners follow the item. */
	public int getPlaneMode() {
		return (int) number(getMetadata(PLANE_MODE), 0);
	}

	/** The name of the object type, from the attributes; empty when unknown. */
	public String getObjectType() {
		String type = getMetadata(OBJECT_TYPE);
		return type == null ? "" : type;
	}

	/** The type name shown for the item (its object type). */
	public String getTypeName() {
		return getObjectType();
	}

	public String getLabel() {
		return getSelectedName();
	}

	/** Sets the label; with {@code notify} the item counts as changed. */
	public void setLabel(String label, boolean notify) {
		this.label = label;
		if (notify)
			fireChanged();
	}

	/** The name the item is known by: its label, else its object type. */
	public String getDisplayName() {
		String text = getLabel();
		return text == null || text.isEmpty() ? getObjectType() : text;
	}

	/** A description of the item. */
	public String getDescription() {
		return getDisplayName();
	}

	/** The identifier of the item in exports: its label. */
	public String getIdentifier() {
		return getLabel() == null ? "" : getLabel();
	}

	/** The text of the size shown beside the label; the base item shows none. */
	public String getSizeLabel() {
		return "";
	}

	/** The attribute {@code key} as text, or null. */
	public String getMetadata(String key) {
		return attributes == null ? null : attributes.getValue(key);
	}

	/** The category of the item in exports. */
	public String getCategory() {
		String value = getMetadata("category");
		return value == null ? getObjectType() : value;
	}

	/** The sub-category of the item in exports. */
	public String getSubCategory() {
		String value = getMetadata("subCategory");
		return value == null ? "" : value;
	}

	/** The value exported under {@code key}: the attribute of that name, empty when unset. */
	public String getExportValue(String key) {
		String value = getMetadata(key);
		return value == null ? "" : value;
	}

	/** The key/value pairs of the item in an export of {@code exportType}: its identifier and type. */
	public List<Pair<String, String>> getExportPairs(String exportType) {
		return getInfoRows(exportType);
	}

	/** The value kept with the item under {@code key} (such as the names of its parents): its attribute, or null. */
	public Object getStoredValue(String key) {
		return getMetadata(key);
	}

	/**
	 * Whether the item's label is one of the anchor names {@code names} (compared without case): 0 when it is, 1
	 * when it is not, so that callers go on to the next names.
	 */
	public int checkAnchor(List<String> names) {
		String text = getLabel();
		if (text == null || names == null)
			return 1;
		for (String name : names) {
			if (text.equalsIgnoreCase(name))
				return 0;
		}
		return 1;
	}

	/** The match of the item against the known anchors; 1 when none matches. */
	public int findMatch() {
		return getRank();
	}

	/** The frame the item lies on. */
	public Matrix getBaseFrame() {
		return baseFrame;
	}

	/** The frame of the item: its base frame (0) or its own frame (1). */
	public Matrix getFrame(int which) {
		return which == 0 ? baseFrame : localFrame;
	}

	/** The frame the item is fitted to: its own frame, else its base frame. */
	public Matrix getTargetFrame() {
		return localFrame != null ? localFrame : baseFrame;
	}

	public double getFrameWidth() {
		return width;
	}

	public double getFrameHeight() {
		return height;
	}

	/** The offset of the outline from the surface, in metres. */
	public double getOffsetDistance() {
		return number(getMetadata(OFFSET), 0);
	}

	/** The reference system of the item's project, or null outside a project. */
	public CoordinateConverter getReferenceSystem() {
		return model;
	}

	/** The corners the item is fitted to; the base item has none. */
	public List<Point33> getCorners() {
		return getRingPoints();
	}

	public List<Point33> getVertices() {
		return vertices;
	}

	/** The vertex {@code i}, or null. */
	public Point33 getVertex(int i) {
		return vertices != null && i >= 0 && i < vertices.size() ? vertices.get(i) : null;
	}

	/** Fits the item to the corners of {@code newFrame} of size {@code w} by {@code h}. */
	public void computeCorners(Matrix newFrame, double w, double h) {
		selectAt(newFrame, w, h);
	}

	/** Fits the item to its target frame again; false when it cannot. */
	public boolean updateCorners() {
		return tryBuildFromSelection();
	}

	/** Fits the item to the region of its texture image; false when it has none. */
	public boolean updateFromImage() {
		return applyPending();
	}

	/** Rebuilds what is derived from the vertices: the bounds, the surface through them and a new revision. */
	public void rebuildOutline() {
		rebuild();
	}

	/** Recomputes the bounds from the vertices. */
	public void refreshBounds() {
		bounds = vertices == null || vertices.isEmpty() ? null : BoundsFactory.of(vertices);
	}

	/** Drops what was derived for drawing. */
	public void resetCache() {
		bounds = null;
	}

	/** The bounds of the item. */
	public GeometryData getBoundingBox() {
		if (bounds == null)
			refreshBounds();
		return bounds;
	}

	/** Whether the item meets {@code bb}. */
	public boolean intersects(GeometryData bb) {
		return overlaps(bb);
	}

	/** How the item lies towards {@code bb}, by its vertices. */
	public Containment classify(GeometryData bb) {
		if (bb == null || vertices == null || vertices.isEmpty())
			return Containment.EXCLUDED;
		int inside = 0;
		for (Point33 p : vertices) {
			if (bb.contains(p.x, p.y, p.z))
				inside++;
		}
		return inside == vertices.size() ? Containment.INCLUDED : inside > 0 ? Containment.PARTIALLY : Containment.EXCLUDED;
	}

	/** The distance from (x, y, z) to the nearest vertex. */
	public double distanceToPoint(double x, double y, double z) {
		double best = Double.POSITIVE_INFINITY;
		if (vertices != null) {
			for (Point33 p : vertices)
				best = Math.min(best, CameraMath.distanceBetween(x, y, z, p.x, p.y, p.z));
		}
		return best;
	}

	/** The outline of the item seen along {@code axis}: its vertices. */
	public List<Point32> getOutlinePoints(Point32 axis) {
		return toPointsFrom(axis);
	}

	/** Whether the item is valid against its controller plane: 1 valid, 0 wrong size, -1 plane missing. */
	public int getValidationState() {
		return 1;
	}

	/** The properties of the item's geometry: its size. */
	public PropertyMap getGeometryProperties() {
		return getBaseProperties();
	}

	/** The properties of the item shown in its property panel. */
	public PropertyMap createProperties() {
		return buildProperties();
	}

	/**
	 * Puts the position and size of a frame into {@code props}: its type, the centre (in the reference system) and
	 * the size, under keys numbered {@code index} (none when negative).
	 */
	public static void addFrameProperties(PropertyMap props, int index, String type, Matrix base, double width,
			double height, Matrix frame, CoordinateConverter reference) {
		String suffix = index < 0 ? "" : String.valueOf(index);
		props.put("type" + suffix, type);
		Matrix m = frame != null ? frame : base;
		if (m != null) {
			Point32 centre = new Point32(m.getCenter());
			props.put("center" + suffix, reference == null ? centre : reference.convert(centre, true));
		}
		props.put("width" + suffix, width);
		props.put("height" + suffix, height);
	}

	/**
	 * The settings of the transform handles of the item, made under {@code id} into {@code propertyMap}, and its
	 * export settings under {@link #EXPORT_SPEC}.
	 */
	public PropertyMap fillProperties(String id, PropertyMap propertyMap) {
		return extendProperties(id, propertyMap);
	}

	/** The attribute keys of the item. */
	public Stream<Button> getAttributeKeys() {
		return Stream.of(ScanPhase.CENTER_X, ScanPhase.CENTER_Y, ScanPhase.CENTER_Z);
	}

	/** The names of the attribute keys. */
	public Map<Button, String> getAttributeNames() {
		return getFieldLabels();
	}

	/** The values of the transform of the item, by key, as text. */
	public Map<Button, String> getTransformValues() {
		return getValues();
	}

	/** The value of the attribute {@code key}, or null. */
	public Object getAttribute(Button key) {
		return getMetadata(key.name());
	}

	/** Sets the attribute {@code key}; false when the item has no attributes. */
	public boolean setAttribute(Button key, Object value, boolean doRollbackOnError) {
		if (attributes == null)
			return false;
		attributes.setValue(key.name(), value);
		fireChanged();
		return true;
	}

	/** The parameter lines the item is saved with. */
	public List<String> describeParams() {
		List<String> params = new ArrayList<>();
		if (label != null)
			params.add(LABEL + "=" + label);
		return params;
	}

	/** Reads the parameter lines of {@link #describeParams()}. */
	public void parseParams(List<String> params, Project3 project) {
		refreshFrom(params, project);
	}

	/** Writes the state of the item: its size and vertices. */
	public void saveState(StateWriter out) {
		try {
			DataOutputStream stream = out.getStream();
			stream.writeDouble(width);
			stream.writeDouble(height);
			stream.writeDouble(thickness);
			stream.writeInt(vertices == null ? 0 : vertices.size());
			if (vertices != null) {
				for (Point33 p : vertices) {
					stream.writeFloat(p.x);
					stream.writeFloat(p.y);
					stream.writeFloat(p.z);
				}
			}
		} catch (IOException e) {
			Log.LOGGER.error(Log.describe(e));
			throw new UncheckedIOException(e);
		}
	}

	/** Reads the state written by {@link #saveState}; false when it cannot be read. */
	public boolean readState(DataInputStream in, String comment, String project) {
		try {
			width = in.readDouble();
			height = in.readDouble();
			thickness = in.readDouble();
			int count = in.readInt();
			vertices = new ArrayList<>();
			for (int i = 0; i < count; i++)
				vertices.add(new Point33(in.readFloat(), in.readFloat(), in.readFloat()));
			placed = count > 0;
			return true;
		} catch (IOException e) {
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}
	}

	/** Takes the vertices kept in {@code savedState}, moved by {@code transform}. */
	public void loadFromState(SavedState savedState, Matrix3 transform) {
		restore(savedState, transform);
	}

	/** Whether the item is locked against editing (its attribute {@value Column3#LOCKED}). */
	public boolean isLocked() {
		return Boolean.parseBoolean(getMetadata(Column3.LOCKED));
	}

	/** Whether the item may be edited: it is not locked. */
	public boolean canEdit() {
		return !isLocked();
	}

	/** Whether the item is placed: its corners were found. */
	public boolean isReady() {
		return placed;
	}

	/** Prepares the item ({@link #prepare()}); true when it is then placed ({@link #isReady()}). */
	public boolean prepareItem() {
		prepare();
		return isReady();
	}

	/** Whether the item can be shown in the view mode {@code mode} (1 in space, 2 on a plane, which needs a frame). */
	public boolean isSupported(byte mode) {
		return mode != 2 || getTargetFrame() != null;
	}

	/** The normal of the item's frame; straight up when it has none. */
	public Vector3 getVector() {
		Matrix frame = getTargetFrame();
		return frame == null ? new Vector3(0, 0, 1) : frame.getNormal();
	}

	/** The first text of the item's status: its name. */
	public String getLabelPrimary() {
		return getDisplayName();
	}

	/** The second text of the item's status: its category. */
	public String getLabelSecondary() {
		return getCategory();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Whether the pointer is over the item: never, as no view picks items under it (see {@link #hitTest}). */
	public boolean isHovered() {
		return false;
	}

	/**
	 * The number of selected items of the item's project (see {@link CursorTracker#setSelection}); of this item
	 * alone while it is in no project.
	 */
	public int getSelectionCount() {
		if (model == null)
			return selected ? 1 : 0;
		int count = 0;
		for (DisplayItem item : itemsOf(model)) {
			if (item.isSelected())
				count++;
		}
		return count;
	}

	/** The selected vertex: none (-1), as no view picks the vertices of items (see {@link #findNearestVertex}). */
	public int getSelectedVertex() {
		return -1;
	}

	/** The vertex being dragged: none (-1), as no view drags the vertices of items (see {@link #dragCorner}). */
	public int getActiveVertex() {
		return -1;
	}

	/** Whether the item can be selected in {@code filter}'s view. */
	public boolean canSelect(FilterState state, Filter filter) {
		return canStart(state, filter);
	}

	/**
	 * Drags the handle pressed at ({@code handleOrigin}, {@code handleID}) to the pointer of {@code evt}; true when
	 * the item changed.
	 */
	public boolean dragCorner(FilterState state, Filter filter, PointerEvent evt, int handleOrigin, int handleID,
			Point32 anchor, boolean in3D, FileEntry2 dragPlane) {
		return handleMouse(state, filter, evt, handleOrigin, handleID, anchor, in3D, dragPlane);
	}

	/**
	 * Moves the item by the step from {@code from} to {@code to}, taken in {@code frame}'s plane (along its first
	 * axis only with {@code constrained}); true when it moved.
	 */
	protected boolean applyDrag(FilterState state, Matrix frame, Point32 from, Point32 to, boolean constrained) {
		if (frame == null || from == null || to == null || vertices == null || vertices.isEmpty())
			return false;
		Point32 a = frame.toLocal(from);
		Point32 b = frame.toLocal(to);
		double dy = constrained ? 0 : b.y - a.y;
		Vector3d step = frame.transformVector(b.x - a.x, dy, 0);
		if (step.lengthSquared() == 0)
			return false;
		for (Point33 p : vertices) {
			p.x += step.x;
			p.y += step.y;
			p.z += step.z;
		}
		return true;
	}

	/** Marks the item changed. */
	public void fireChanged() {
		revision++;
		modified = true;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The colour of the item: its attribute "color" (as #rrggbb), else orange. */
	public Color getColor() {
		String value = getMetadata("color");
		try {
			return value != null ? Color.decode(value) : Color.orange;
		} catch (NumberFormatException e) {
			return Color.orange;
		}
	}

	/** The colour of the item in the role {@code role}. */
	public Color getRoleColor(ColorRole role) {
		return role == ColorRole.SELECTED ? Color.yellow : role == ColorRole.SELECTED_VERTEX ? Color.red : getColor();
	}

	/** The appearance of the item's shape. */
	public Appearance getAppearance() {
		if (appearance == null)
			appearance = new Appearance();
		return appearance;
	}

	/** How the item is drawn: 0 filled, 1 as an outline (always filled when {@code resolved} is false). */
	public int getDisplayMode(boolean resolved) {
		return resolved && !hasTexture() ? 1 : 0;
	}

	/** The key of the item's shapes in the view {@code viewId}. */
	public String getViewKey(String viewId) {
		return viewId + "/" + System.identityHashCode(this);
	}

	/** Whether the item has a texture image: its attributes name one ({@value #TEXTURE}). */
	public boolean hasTexture() {
		return attributes != null && attributes.hasEntries(TEXTURE);
	}

	/** Whether the item has an image to be fitted to. */
	public boolean hasImage() {
		return getImageInfo() != null;
	}

	/** The texture {@code i}: the image file of the {@code i}th {@value #TEXTURE} attribute. */
	public Texture getTexture(int i) {
		return new Texture(Paths.get(attributes.getEntries(TEXTURE).get(i)));
	}

	/** The width the first texture image covers, or null when there is none or it cannot be read. */
	public ImageInfo getImageInfo() {
		if (!hasTexture())
			return null;
		BufferedImage image = getTexture(0).getImage();
		return image == null ? null : new ImageInfo(image.getWidth() * getPixelSize());
	}

	private double getPixelSize() {
		return number(getMetadata("pixelSize"), 0.001);
	}

	/** Draws the item's shape into {@code node}. */
	public void renderScene(BranchGroup node, Filter filter, RenderCache cache) {
		paintSelection(node, filter, cache);
	}

	/** Draws the selection of the item into {@code node}: its outline. */
	public void renderSelection(BranchGroup node, Filter filter, int handleID, int numVertices) {
		if (vertices != null && !vertices.isEmpty())
			OutlineRenderer.addPolygon(node, vertices, getRoleColor(ColorRole.SELECTED), "selection", true, true, 0f,
					false, filter, isSelected(), isHovered(), false, filter == null ? "" : getViewKey(filter.getViewId()));
	}

	/** Adds what is drawn over the shape (the label at the first vertex). */
	protected void addOverlays(BranchGroup node, Filter filter) {
		if (getLabel() != null && !getLabel().isEmpty() && getVertex(0) != null)
			OutlineRenderer.addLabel(node, getVertex(0), getLabel(), getColor(), 0.1 * Math.max(width, height));
	}

	/** Labels the corners of {@code frame} (of the item's size) with their numbers, {@code scale} high. */
	protected void addCornerLabels(BranchGroup node, Filter filter, Matrix frame, double scale, int subdivisions,
			String prefix, Color color, boolean white, boolean flat, String key) {
		if (frame == null)
			return;
		List<Point33> corners = frame.cornerList(0, 0, 0, width, height);
		for (int i = 0; i < corners.size(); i++)
			OutlineRenderer.addLabel(node, corners.get(i), prefix + (i + 1), white ? Color.white : color, scale);
	}

	/** Draws the item's 2-D overlay: its handles. */
	public void paintOverlay(Filter filter, Graphics2D g2) {
		paintBefore(filter, g2);
		for (Point32 p : toScreenPoints(vertices))
			IconLoader2.drawHandle(p, 6, filter, g2, getColor(), getColor(), true, true, AppearanceManager.normalComposite);
		paintAfter(filter, g2);
	}

	/** Keeps the state of {@code g2} that painting changes. */
	protected void paintBefore(Filter filter, Graphics2D g2) {
		savedComposite = g2.getComposite();
	}

	/** Gives {@code g2} back the state kept by {@link #paintBefore}. */
	protected void paintAfter(Filter filter, Graphics2D g2) {
		if (savedComposite != null)
			g2.setComposite(savedComposite);
	}

	/** The points drawn on the screen for {@code points}, in double precision (views project them as they draw). */
	protected List<Point32> toScreenPoints(List<Point33> points) {
		List<Point32> screen = new ArrayList<>();
		if (points != null) {
			for (Point33 p : points)
				screen.add(new Point32(p));
		}
		return screen;
	}

	/** The screen point of the marker of vertex {@code i}. */
	protected Point32 getVertexMarker(int i) {
		List<Point32> screen = toScreenPoints(vertices);
		return i >= 0 && i < screen.size() ? screen.get(i) : null;
	}

	/** Draws a dashed guide line from {@code from} to {@code to} in {@code color}. */
	protected void drawGuideLine(Point33 from, Point33 to, Matrix frame, Filter filter, Graphics2D g2, Color color) {
		if (filter == null || from == null || to == null)
			return;
		Point2 a = filter.project(from);
		Point2 b = filter.project(to);
		if (a == null || b == null)
			return;
		Stroke stroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(GUIDE_STROKE);
		g2.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
		g2.setStroke(stroke);
	}

	/** The screen index of the vertex nearest to (sX, sY), or -1. */
	public int findNearestVertex(int sX, int sY, Filter filter, Point32 direction, double rubberBandSwipeSize) {
		return hitTestVertex(sX, sY, filter, direction, rubberBandSwipeSize);
	}

	/** The index of the edge nearest to (screenX, screenY), or -1. */
	public int findNearestEdge(int screenX, int screenY, Filter filter, Point32 viewDirection,
			double rubberBandSwipeSize) {
		return hitTestEdge(screenX, screenY, filter, viewDirection, rubberBandSwipeSize);
	}

	/** The project of the item, which converts its coordinates (same as {@link #getModel()}). */
	public Document3 converter() {
		return getModel();
	}

	/** Same as {@link #getExportValue(String)}. */
	public String getSetting(String key) {
		return getExportValue(key);
	}

	/** The setting {@code key} as a report writes it (same as {@link #getExportValue(String)}). */
	public String formatSetting(String key) {
		return getExportValue(key);
	}

	/** Same as {@link #getObjectType()}. */
	public String getBaseKind() {
		return getObjectType();
	}

	/** Same as {@link #getTypeName()}. */
	public String getKind() {
		return getTypeName();
	}

	/** The kind of the item as shown: its type name. */
	public String getKindLabel() {
		return getTypeName();
	}

	/** Same as {@link #isReady()}. */
	public boolean isPlaced() {
		return isReady();
	}

	/** The code of the item (same as {@link #getIdentifier()}). */
	public String getCode() {
		return getIdentifier();
	}

	/** Same as {@link #getComments()}. */
	public String getComment() {
		return getComments();
	}

	/** Same as {@link #setLabel(String, boolean)}. */
	public void setDisplayName(String name, boolean notify) {
		setLabel(name, notify);
	}

	/** Same as {@link #fireChanged()}. */
	public void notifyChanged() {
		fireChanged();
	}

	/** Takes the item's changed state: its bounds are found again and the views draw it again. */
	public void refreshState() {
		resetCache();
		refreshView();
	}

	/** Same as {@link #setModified(boolean)}. */
	public void markChanged(boolean modified) {
		setModified(modified);
	}

	/** Same as {@link #loadProperties(MultiValueLog)}. */
	public void rebuildShape(MultiValueLog props) {
		loadProperties(props);
	}

	/** Same as {@link #rebuildOutline()}. */
	public void updateGeometry() {
		rebuildOutline();
	}

	/** Same as {@link #updateFromImage()}. */
	public boolean fitToImage() {
		return updateFromImage();
	}

	/** Same as {@link #refreshBounds()}. */
	public void updateBounds() {
		refreshBounds();
	}

	/** Same as {@link #getTargetFrame()}. */
	public Matrix getSnapFrame() {
		return getTargetFrame();
	}

	/** The frame of the item while it is not placed: its base frame. */
	public Matrix getDefaultFrame() {
		return getBaseFrame();
	}

	/** Same as {@link #getTexture(int)}. */
	public Texture getImage(int i) {
		return getTexture(i);
	}

	/** Same as {@link #getFrameWidth()}. */
	public double getExtentU() {
		return getFrameWidth();
	}

	/** Same as {@link #getFrameHeight()}. */
	public double getExtentV() {
		return getFrameHeight();
	}

	/** Same as {@link #getDisplayMode(boolean)}. */
	public int getHighlightState(boolean resolved) {
		return getDisplayMode(resolved);
	}

	/** Same as {@link #getViewKey(String)}. */
	public String resolveViewKey(String viewId) {
		return getViewKey(viewId);
	}

	/** Whether the item is drawn filled (display mode 0, see {@link #getDisplayMode(boolean)}). */
	public boolean isFilled() {
		return getDisplayMode(true) == 0;
	}

	/** Same as {@link #getColor()}. */
	public Color getColorKey() {
		return getColor();
	}

	/** Same as {@link #addOverlays(BranchGroup, Filter)}. */
	protected void addLabels(BranchGroup node, Filter filter) {
		addOverlays(node, filter);
	}

	/** Same as {@link #paintBefore(Filter, Graphics2D)}. */
	protected void paintBackground(Filter filter, Graphics2D g2) {
		paintBefore(filter, g2);
	}

	/** Same as {@link #paintAfter(Filter, Graphics2D)}. */
	protected void paintForeground(Filter filter, Graphics2D g2) {
		paintAfter(filter, g2);
	}

	/** Same as {@link #toScreenPoints(List)}. */
	protected List<Point32> projectPoints(List<Point33> points) {
		return toScreenPoints(points);
	}

	/** The number of vertices. */
	public int getCornerCount() {
		return vertices == null ? 0 : vertices.size();
	}

	/** Same as {@link #getSelectedVertex()}. */
	public int getSelectedIndex() {
		return getSelectedVertex();
	}

	/** Same as {@link #applyDrag(FilterState, Matrix, Point32, Point32, boolean)}. */
	protected boolean dragHandle(FilterState state, Matrix frame, Point32 from, Point32 to, boolean constrained) {
		return applyDrag(state, frame, from, to, constrained);
	}

	/** Moves the whole item by the step from {@code from} to {@code to} in {@code frame}'s plane; true if it moved. */
	protected boolean dragShape(FilterState state, Matrix frame, Point32 from, Point32 to) {
		return applyDrag(state, frame, from, to, false);
	}

	/** Same as {@link #checkAnchor(List)}, for names given as maps (see {@link NameParser#parse}): their keys. */
	public int normalizeDimension(List<PropertyMap> maps) {
		List<String> names = new ArrayList<>();
		for (PropertyMap map : maps) {
			for (Object key : map.keys())
				names.add(String.valueOf(key));
		}
		return checkAnchor(names);
	}

	/** The image layer of the item: its first texture image, or null when it has none. */
	public Layer getLayer() {
		if (!hasTexture())
			return null;
		Layer layer = new Layer();
		layer.setPath(Paths.get(attributes.getEntries(TEXTURE).get(0)));
		return layer;
	}

	/** The index among the item's texture images of the file {@code key} (see {@link Layer#getKey()}), or -1. */
	public int getLayerIndex(String key) {
		return hasTexture() ? attributes.getEntries(TEXTURE).indexOf(key) : -1;
	}

	/** Whether the item shares its exports with the item it lies on (see {@link Validator#findParent}): it has one. */
	public boolean isShared() {
		return Validator.findParent(this) != null;
	}

	/** Whether picking in the views finds the item (same as {@link #isPickingContributor()}). */
	public boolean isPickable() {
		return isPickingContributor();
	}

	/** Same as {@link #addFrameProperties}. */
	public static void addShapeMeasurements(PropertyMap props, int index, String type, Matrix base, double width,
			double height, Matrix frame, CoordinateConverter reference) {
		addFrameProperties(props, index, type, base, width, height, frame, reference);
	}

	/** The corners of the item on its base frame (same as {@link #getCorners()}). */
	public List<Point33> getBasePoints() {
		return getCorners();
	}

	/** The outline of the item: its vertices. */
	public List<Point33> getOutlinePoints() {
		return getOutline();
	}

	/** The points of the item that {@code active} snaps to: its outline (see {@link #getOutlinePoints(Point32)}). */
	public List<Point32> getSnapPoints(Point32 active) {
		return getOutlinePoints(active);
	}

	/**
	 * The weight of the item's offset from the surface ({@link #getOffsetDistance()}): {@link Validator#primaryWeight}
	 * per metre, at most {@link Validator#secondaryWeight}.
	 */
	public double getOffsetWeight() {
		return Math.min(Validator.primaryWeight * Math.abs(getOffsetDistance()), Validator.secondaryWeight);
	}

	/** The editing kinds the item offers in the view of {@code filter}: none while it is locked, else all. */
	public Kind[] getKinds(Filter filter) {
		return isLocked() ? EmptyKinds.EMPTY : Kind.values();
	}

	/** The solid drawn for the item; the base item has none. */
	public Column3 getBodyShape() {
		return null;
	}

	/** When the item starts: when it was made. */
	public Date getStartDate() {
		return getCreatedDate();
	}

	/** When the item ends: when it was changed last. */
	public Date getEndDate() {
		return getModifiedDate();
	}

	/**
	 * The key a measured value of the item goes under for the key {@code parser} reads, or null to leave it out: the
	 * key itself.
	 */
	protected NameParser mapName(NameParser parser) {
		return parser;
	}

	/** The label of the item joined with that of the item paired with it; the base item stands alone: its label. */
	public String getCombinedLabel() {
		return getLabel();
	}

	/** The note of the item joined with that of the item paired with it; the base item stands alone: its note. */
	public String getCombinedNote() {
		return getNote();
	}

	/** The comment of the item joined with that of the item paired with it; the base item stands alone: its comment. */
	public String getCombinedComment() {
		return getComment();
	}

	/**
	 * The boundary of the item (see {@link BoundaryFactory#fromPoints}): of its outline points, as they are, for every
	 * choice of closing, smoothing, tolerance, segments, offset, frame and side.
	 */
	public Boundary createBoundary(boolean closed, boolean smooth, double tolerance, int segments, double offset,
			boolean local, boolean inverted) {
		return BoundaryFactory.fromPoints(getOutlinePoints(), null);
	}

	/** The points of the item's curve, as it is drawn: its vertices. */
	public List<Point33> getCurvePoints() {
		return vertices;
	}

	/** Same as {@link #fillProperties(String, PropertyMap)}. */
	public PropertyMap applyDefaults(String id, PropertyMap propertyMap) {
		return fillProperties(id, propertyMap);
	}

	/** Same as {@link #loadProperties(MultiValueLog)}. */
	public void initialize(MultiValueLog props) {
		loadProperties(props);
	}

	/** Sets the title of the item: its label (see {@link #setLabel(String, boolean)}). */
	public void setTitle(String title, boolean notify) {
		setLabel(title, notify);
	}

	/** The frame the item hangs from, where its handle sits: its base frame. */
	public Matrix getHandle() {
		return getBaseFrame();
	}

	/** The centre of the surface the item lies on: the origin of its base frame, or null without one. */
	public Point32 getCenterPoint() {
		return baseFrame == null ? null : baseFrame.getOrigin();
	}

	/** Same as {@link #createProperties()}. */
	public PropertyMap newState() {
		return createProperties();
	}

	/** The depth of the item, behind its frame. */
	public double getDepth() {
		return depth;
	}

	/**
	 * Puts the position and size of a frame into {@code props} as {@link #addFrameProperties} does, with the centre
	 * taken through the item's {@code transform} (none when null), and the {@code depth}.
	 */
	public void fillProperties(PropertyMap props, int index, double depth, Matrix base, double width, double height,
			Matrix frame, Matrix4 transform) {
		addFrameProperties(props, index, getObjectType(), base, width, height, frame, null);
		String suffix = index < 0 ? "" : String.valueOf(index);
		if (transform != null && props.get("center" + suffix) instanceof Point32 centre)
			transform.setLocalPoint(centre, false);
		props.put("depth" + suffix, depth);
	}

	/** Same as {@link #dragCorner}. */
	public boolean pickAt(FilterState state, Filter filter, PointerEvent evt, int handleOrigin, int handleID,
			Point32 anchor, boolean in3D, FileEntry2 dragPlane) {
		return dragCorner(state, filter, evt, handleOrigin, handleID, anchor, in3D, dragPlane);
	}

	/** Marks the item's shape changed, so that its bounds are worked out again: a new revision, no bounds kept. */
	public void invalidateBounds() {
		fireChanged();
		resetCache();
	}

	/** Same as {@link #resetCache()}. */
	public void invalidateCache() {
		resetCache();
	}

	/** Same as {@link #rebuildOutline()}. */
	public void rebuildGeometry() {
		rebuildOutline();
	}

	/** Same as {@link #renderScene}. */
	public void addToScene(BranchGroup node, Filter filter, RenderCache cache) {
		renderScene(node, filter, cache);
	}

	/** Whether the item's name is shown with it: it has a label. */
	public boolean isShowNames() {
		return getLabel() != null && !getLabel().isEmpty();
	}

	/** How the item stands towards the selection: 1 selected, 2 under the pointer (asked with {@code withHover}), else 0. */
	public int getSelectionState(boolean withHover) {
		return selected ? 1 : withHover && isHovered() ? 2 : 0;
	}

	/**
	 * Sets the item's appearance up for drawing into {@code view} (one appearance serves every view; nothing is done
	 * while no view is shown): coloured as the item, in the selection colour while it is selected.
	 */
	public void setEffects(Component view) {
		if (view == null)
			return;
		Color color = selected ? getRoleColor(ColorRole.SELECTED) : getColor();
		getAppearance().setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)),
				ColoringAttributes.SHADE_FLAT));
	}

	/** The text of the item's label: its name (see {@link #getDisplayName()}). */
	public String getLabelText() {
		return getDisplayName();
	}

	/** The font the item's label is drawn in: plain, in the labels' font size of the settings. */
	public Font getLabelFont() {
		return new Font(Font.SANS_SERIF, Font.PLAIN, Validator.defaultFontSize);
	}

	/** Same as {@link #addOverlays}. */
	protected void paintOverlayTo(BranchGroup node, Filter filter) {
		addOverlays(node, filter);
	}

	/** Same as {@link #paintBefore}. */
	protected void paintBase(Filter filter, Graphics2D g2) {
		paintBefore(filter, g2);
	}

	/**
	 * Whether the item is drawn highlighted in {@code view} (the selection is the same in every view): when it is
	 * selected, asked with {@code withSelection}, or under the pointer, asked with {@code withHover}.
	 */
	public boolean isHighlighted(Component view, boolean withHover, boolean withSelection) {
		return withSelection && selected || withHover && isHovered();
	}

	/** Where the item's icon is drawn: its anchor point, or null without one. */
	public Point32 getIcon() {
		Point33 anchor = getAnchorPoint();
		return anchor == null ? null : new Point32(anchor);
	}

	/** Same as {@link #paintAfter}. */
	protected void paintHandles(Filter filter, Graphics2D g2) {
		paintAfter(filter, g2);
	}

	/** Same as {@link #describeParams()}. */
	public List<String> getInfoLines() {
		return describeParams();
	}

	/** Same as {@link #parseParams}. */
	public void readInfoLines(List<String> params, Project3 project) {
		parseParams(params, project);
	}

	/** Same as {@link #getBoundingBox()}. */
	public GeometryData getBounds() {
		return getBoundingBox();
	}

	/** Same as {@link #getOutlinePoints(Point32)}. */
	public List<Point32> getPointsNear(Point32 axis) {
		return getOutlinePoints(axis);
	}

	/** Same as {@link #findMatch()}. */
	public int getPriority() {
		return findMatch();
	}

	/** Same as {@link #checkAnchor(List)}. */
	public int priorityOfNormalizedBase(List<String> names) {
		return checkAnchor(names);
	}

	/** Same as {@link #updateCorners()}. */
	public boolean resetFromSource() {
		return updateCorners();
	}

	/** The frame the attributes give (their "frame", see {@link #loadProperties}), or null when they give none. */
	public Matrix loadMatrix() {
		String text = getMetadata("frame");
		if (text == null)
			return null;
		Matrix frame = new Matrix();
		frame.setLabel(text);
		return frame;
	}

	/** Same as {@link #findNearestVertex}. */
	public int hitTest(int sX, int sY, Filter filter, Point32 direction, double rubberBandSwipeSize) {
		return findNearestVertex(sX, sY, filter, direction, rubberBandSwipeSize);
	}

	/** Same as {@link #loadFromState}. */
	public void applyState(SavedState savedState, Matrix3 transform) {
		loadFromState(savedState, transform);
	}

	/** Same as {@link #saveState(StateWriter)}. */
	public void writeData(StateWriter out) {
		saveState(out);
	}

	/** Same as {@link #readState}. */
	public boolean readData(DataInputStream in, String comment, String project) {
		return readState(in, comment, project);
	}

	/** The point the item is anchored at: its first vertex, or null. */
	public Point33 getAnchorPoint() {
		return getVertex(0);
	}

	/** Same as {@link #getAttributeNames()}. */
	public Map<Button, String> getPropertyLabels() {
		return getAttributeNames();
	}

	/** Same as {@link #getTransformValues()}. */
	public Map<Button, String> getPropertyValues() {
		return getTransformValues();
	}

	/** Moves each vertex that lies off the plane of the base frame onto it; true when one moved. */
	public boolean snapToSurface() {
		if (baseFrame == null || vertices == null)
			return false;
		boolean moved = false;
		for (Point33 p : vertices) {
			Point33 local = baseFrame.toLocal(p);
			if (local.z != 0) {
				p.set(baseFrame.toWorldPoint(local.x, local.y, 0f));
				moved = true;
			}
		}
		if (moved) {
			resetCache();
			rebuildOutline();
		}
		return moved;
	}

	/** Same as {@link #isReady()}. */
	public boolean isAvailable() {
		return isReady();
	}

	/** Same as {@link #getAttributeKeys()}. */
	public Stream<Button> getAllProperties() {
		return getAttributeKeys();
	}

	/** Same as {@link #getAttribute(Button)}. */
	public Object getValue(Button key) {
		return getAttribute(key);
	}

	/** Same as {@link #setAttribute(Button, Object, boolean)}. */
	public boolean setValue(Button key, Object value, boolean doRollbackOnError) {
		return setAttribute(key, value, doRollbackOnError);
	}

	/** Same as {@link #getExportPairs(String)}. */
	public List<Pair<String, String>> getDisplayPairs(String exportType) {
		return getExportPairs(exportType);
	}

	/** Same as {@link #getIdentifier()}. */
	public String getNameValue() {
		return getIdentifier();
	}

	/** Same as {@link #getMetadata(String)}. */
	public String propertyText(String key) {
		return getMetadata(key);
	}

	/** Same as {@link #getCategory()}. */
	public String getLengthValue() {
		return getCategory();
	}

	/** Same as {@link #getSubCategory()}. */
	public String getAngleValue() {
		return getSubCategory();
	}

	/** Same as {@link #getExportValue(String)}. */
	public String resolveText(String key) {
		return getExportValue(key);
	}

	/**
	 * Lets go of what the item holds: its vertices, its own frame and its bounds; with {@code destroy} it also
	 * leaves the items of its project (see {@link #itemsOf}).
	 */
	public void clearReferences(boolean destroy) {
		vertices = new ArrayList<>();
		localFrame = null;
		bounds = null;
		if (destroy)
			ITEMS.remove(this);
	}

	/** Same as {@link #getStoredValue(String)}. */
	public Object getProperty(String key) {
		return getStoredValue(key);
	}

	/** The name the ranges of the settings are looked up by (see {@link Validator#formatRangeFor}): the object type. */
	public String getRangeText() {
		return getObjectType();
	}

	/** Same as {@link #getValidationState()}. */
	public int getStatus() {
		return getValidationState();
	}

	/** The name of the item: the name it was given, else its label. */
	@Override
	public String getName() {
		String name = super.getName();
		return name != null ? name : getLabel();
	}

	/**
	 * Reads the item's attributes from {@code props} (the attributes read before are kept when null): the label,
	 * the base frame and size, and the attributes of the controller plane when they name one.
	 */
	public void load(MultiValueLog props) {
		if (props != null)
			attributes = props;
		if (attributes == null)
			return;
		controllerAttributes = attributes.getValue(CONTROLLER_PLANE) != null ? attributes : null;
		labels = new ArrayList<>(attributes.getEntries(LABEL));
		if (!labels.isEmpty())
			label = labels.get(0);
		width = number(attributes.getValue("width"), width);
		height = number(attributes.getValue("height"), height);
		thickness = number(attributes.getValue("thickness"), thickness);
		String frame = attributes.getValue("frame");
		if (frame != null) {
			String[] values = frame.trim().split("\\s+");
			if (values.length == 16) {
				double[] m = new double[16];
				for (int i = 0; i < 16; i++)
					m[i] = Double.parseDouble(values[i]);
				baseFrame = new Matrix(new Matrix3(m));
			}
		}
	}

	/** The label of the item. */
	public String getSelectedName() {
		return label;
	}

	/** The properties of the item shown in its property panel. */
	public PropertyMap buildProperties() {
		PropertyMap props = new PropertyMap();
		addFrameProperties(props, -1, getObjectType(), baseFrame, width, height, localFrame, getReferenceSystem());
		return props;
	}

	/** Fits the item to the corners of {@code newFrame} of size {@code w} by {@code h}. */
	public void selectAt(Matrix newFrame, double w, double h) {
		vertices = newFrame.cornerList(0, 0, 0, w, h);
		placed = true;
		rebuildOutline();
		setModified(true);
	}

	/** The corners the item is fitted to; the base item has none. */
	public List<Point33> getRingPoints() {
		return null;
	}

	/** Whether the item can be selected in {@code filter}'s view. */
	public boolean canStart(FilterState state, Filter filter) {
		return !isLocked();
	}

	/**
	 * Drags the handle pressed at ({@code handleOrigin}, {@code handleID}) to the pointer of {@code evt}; true when
	 * the item changed.
	 */
	public boolean handleMouse(FilterState state, Filter filter, PointerEvent evt, int handleOrigin, int handleID,
			Point32 anchor, boolean in3D, FileEntry2 dragPlane) {
		return false;
	}

	/** Rebuilds what is derived from the vertices: the bounds, the surface through them and a new revision. */
	@Override
	public void rebuild() {
		revision++;
		bounds = null;
		customShape = vertices != null && vertices.size() >= 3
				? new PlaneSurface(vertices.get(0), vertices.get(1), vertices.get(2)) : null;
	}

	/** Draws the item's shape into {@code node}. */
	public void paintSelection(BranchGroup node, Filter filter, RenderCache cache) {
		addOverlays(node, filter);
	}

	/** Reads the parameter lines of {@link #describeParams()}. */
	public void refreshFrom(List<String> params, Project3 project) {
		for (String line : params) {
			if (line.startsWith(LABEL + "="))
				label = line.substring(LABEL.length() + 1);
		}
	}

	/** The outline of the item seen along {@code axis}: its vertices. */
	public List<Point32> toPointsFrom(Point32 axis) {
		List<Point32> points = new ArrayList<>();
		if (vertices != null) {
			for (Point33 p : vertices)
				points.add(new Point32(p));
		}
		return points;
	}

	/** Whether the item meets {@code bb}. */
	public boolean overlaps(GeometryData bb) {
		Containment c = classify(bb);
		return c == Containment.INCLUDED || c == Containment.PARTIALLY;
	}

	/** The match of the item against the known anchors; 1 when none matches. */
	public int getRank() {
		return 1;
	}

	/**
	 * The settings of the transform handles of the item, made under {@code id} into {@code propertyMap}, and its
	 * export settings under {@link #EXPORT_SPEC}.
	 */
	public PropertyMap extendProperties(String id, PropertyMap propertyMap) {
		PropertyMap props = propertyMap != null ? propertyMap : new PropertyMap();
		if (!(props.get(id) instanceof TransformOptions))
			props.put(id, new TransformOptions());
		if (!(props.get(EXPORT_SPEC) instanceof ExportSpec))
			props.put(EXPORT_SPEC, new ExportSpec());
		return props;
	}

	/** Fits the item to its target frame again; false when it cannot. */
	public boolean tryBuildFromSelection() {
		Matrix frame = getTargetFrame();
		if (frame == null)
			return false;
		computeCorners(frame, getFrameWidth(), getFrameHeight());
		return true;
	}

	/** The screen index of the vertex nearest to (sX, sY), or -1. */
	public int hitTestVertex(int sX, int sY, Filter filter, Point32 direction, double rubberBandSwipeSize) {
		return ScreenPicker.nearestVertex(sX, sY, toScreenPoints(vertices), null, true, filter, rubberBandSwipeSize);
	}

	/** The index of the edge nearest to (screenX, screenY), or -1. */
	public int hitTestEdge(int screenX, int screenY, Filter filter, Point32 viewDirection,
			double rubberBandSwipeSize) {
		return ScreenPicker.nearestEdge(screenX, screenY, toScreenPoints(vertices), null, filter, rubberBandSwipeSize);
	}

	/** The properties of the item's geometry: its size. */
	public PropertyMap getBaseProperties() {
		PropertyMap props = new PropertyMap();
		props.put("width", width);
		props.put("height", height);
		props.put("thickness", thickness);
		return props;
	}

	/** Takes the vertices kept in {@code savedState}, moved by {@code transform}. */
	@SuppressWarnings("unchecked")
	public void restore(SavedState savedState, Matrix3 transform) {
		List<Point33> moved = BuildPrimitive.transformVertices((List<Point33>) savedState.get("vertices"), transform);
		if (moved != null) {
			vertices = moved;
			resetCache();
			rebuildOutline();
			fireChanged();
		}
	}

	/** The names of the attribute keys. */
	public Map<Button, String> getFieldLabels() {
		return new LinkedHashMap<>();
	}

	/** The values of the transform of the item, by key, as text. */
	public Map<Button, String> getValues() {
		return new LinkedHashMap<>();
	}

	/** The key/value pairs of the item in an export of {@code exportType}: its identifier and type. */
	public List<Pair<String, String>> getInfoRows(String exportType) {
		List<Pair<String, String>> pairs = new ArrayList<>();
		pairs.add(new Pair<>("id", getIdentifier()));
		pairs.add(new Pair<>("type", getObjectType()));
		return pairs;
	}

	/** Fits the item to the region of its texture image; false when it has none. */
	public boolean applyPending() {
		return false;
	}

	/** Same as {@link #setLabel(String, boolean)}. */
	public void applyName(String name, boolean notify) {
		setLabel(name, notify);
	}

	/** Same as {@link #setModified(boolean)}. */
	public void setEditable(boolean editable) {
		setModified(editable);
	}

	/** The points of the item's outline as drawn: its vertices. */
	public List<Point33> getPointList() {
		return getVertices();
	}

	/** Same as {@link #isLocked()}. */
	public boolean isDegenerate() {
		return isLocked();
	}

	/** Same as {@link #applyDrag(FilterState, Matrix, Point32, Point32, boolean)}. */
	protected boolean handleHit(FilterState state, Matrix frame, Point32 from, Point32 to, boolean constrained) {
		return applyDrag(state, frame, from, to, constrained);
	}

	/** Same as {@link #resetCache()}. */
	public void markDirty() {
		resetCache();
	}

	/** Same as {@link #getDisplayMode(boolean)}. */
	public int getSubdivisions(boolean resolved) {
		return getDisplayMode(resolved);
	}

	/** Whether the item's bounds are shown: while it is selected. */
	public boolean isBoundsVisible() {
		return isSelected();
	}

	/** Same as {@link #isHovered()}. */
	public boolean getPointSize() {
		return isHovered();
	}

	/** Same as {@link #getColor()}: the colour the item is displayed in. */
	public Color getDisplayMode() {
		return getColor();
	}

	/** Same as {@link #addOverlays(BranchGroup, Filter)}. */
	protected void renderChildren(BranchGroup node, Filter filter) {
		addOverlays(node, filter);
	}

	/** Same as {@link #paintAfter(Filter, Graphics2D)}. */
	protected void paintBase2(Filter filter, Graphics2D g2) {
		paintAfter(filter, g2);
	}

	/** Same as {@link #getActiveVertex()}. */
	public int getBoundIndex() {
		return getActiveVertex();
	}

	/** Same as {@link #getVertexMarker(int)}. */
	protected Point32 getSelectedPoint(int i) {
		return getVertexMarker(i);
	}

	/** The colour of the item in the selection state {@code state} (see {@link #getRoleColor(ColorRole)}). */
	public Color getSelectionColor(SelectionState state) {
		if (state == SelectionState.SELECTED_VERTEX)
			return getRoleColor(ColorRole.SELECTED_VERTEX);
		return state == SelectionState.SELECTED ? getRoleColor(ColorRole.SELECTED) : getColor();
	}

	/** Same as {@link #describeParams()}. */
	public List<String> getFlags() {
		return describeParams();
	}

	/** Same as {@link #parseCornerPoints()}. */
	public void updateFlags() {
		parseCornerPoints();
	}

	/** Same as {@link #checkAnchor(List)}. */
	public int rankOf(List<String> names) {
		return checkAnchor(names);
	}

	/** Same as {@link #getVertex(int)}. */
	public Point33 getPoint(int i) {
		return getVertex(i);
	}

	/** Sets the bounds of the item, until its vertices change. */
	public void setBounds(GeometryData extent) {
		bounds = extent;
	}

	/** Same as {@link #readState(DataInputStream, String, String)}. */
	public boolean readFrom(DataInputStream in, String comment, String project) {
		return readState(in, comment, project);
	}

	/** Same as {@link #getReferenceSystem()}. */
	public CoordinateConverter getProjectionMatrix() {
		return getReferenceSystem();
	}

	/** Same as {@link #getIdentifier()}. */
	public String getAreaText() {
		return getIdentifier();
	}

	/** Same as {@link #getMetadata(String)}. */
	public String getOptionalText(String key) {
		return getMetadata(key);
	}

	/** Same as {@link #getCategory()}. */
	public String getWidthText() {
		return getCategory();
	}

	/** Same as {@link #getSubCategory()}. */
	public String getHeightText() {
		return getSubCategory();
	}

	/** Same as {@link #getExportValue(String)}. */
	public String lookupText(String key) {
		return getExportValue(key);
	}

	/** Same as {@link #getTexture(int)}. */
	public Texture getPanel(int i) {
		return getTexture(i);
	}
}
