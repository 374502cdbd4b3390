package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point32;
import Services.Point33;

/**
 * An element of a project's tree: a part ({@link BodyPart}) that holds other elements, or an entry
 * ({@link Column3}) such as a measured shape. Every element has a name and a display label, free
 * properties, a colour, creation and change dates, and its own show/hide state in each view (3D view,
 * map, point of view), where no state of its own means "as the part it is in".
 * <p>
 * Elements are {@link Bindings}: their properties can be offered for editing. As {@link Document2}s they can be
 * moved as a whole: their entries' transforms are kept in snapshots and put back.
 * <p>
 * Setters that take a {@code notify} flag also refresh the views when it is set: the element, and the
 * parts it is in, count a new view revision.
 */
public abstract class Project implements Bindings, Document2, Showable, Attributes2 {

	/** The key of the publish folder among the properties. */
	public static final String PUBLISH_DIRECTORY = "publishDirectory";
	/** The key of the project file among the properties. */
	public static final String FILE = "file";

	private String name;
	private String label;
	private BodyPart parent;
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private Color color;
	private boolean hidden;
	private Boolean drawn;
	private Boolean drawnIn3D;
	private Boolean drawnInMap;
	private Date created;
	private Date modified;
	private boolean changed;
	private int viewRevision;

	/** An element without name, not yet in a part. */
	protected Project() {
		this.created = new Date();
		this.modified = this.created;
	}

	/** The name. */
	public String getName() {
		return this.name;
	}

	/** Renames the element. */
	public void setName(String name, boolean notify) {
		this.name = name;
		changed(notify);
	}

	/** The label shown for the element: its label, or its name while it has none. */
	public String getLabel() {
		return this.label != null && !this.label.isBlank() ? this.label : this.name;
	}

	/** Sets the label shown for the element. */
	public void setLabel(String label) {
		setLabel(label, false);
	}

	/** Sets the label shown for the element. */
	public void setLabel(String label, boolean notify) {
		this.label = label;
		changed(notify);
	}

	/** The part this element is in, or null for a root. */
	public BodyPart getParentPart() {
		return this.parent;
	}

	/** Puts the element into {@code part} (called by the part when it adopts the element). */
	void setParentPart(BodyPart part) {
		this.parent = part;
	}

	/** The property {@code key}, or null. */
	public Object getValue(String key) {
		return this.properties.get(key);
	}

	/** The properties, by key. */
	@Override
	public PropertyMap getAttributes() {
		PropertyMap attributes = new PropertyMap();
		this.properties.forEach(attributes::put);
		return attributes;
	}

	/** Sets the property {@code key} (a null value removes it). */
	public void setProperty(String key, Object value, boolean notify) {
		if (value == null) {
			this.properties.remove(key);
		} else {
			this.properties.put(key, value);
		}
		changed(notify);
	}

	/** Sets the property {@code key} (same as {@link #setProperty(String, Object, boolean)}). */
	public void setAttribute(String key, Object value, boolean notify) {
		setProperty(key, value, notify);
	}

	/** Same as {@link #getValue(String)}. */
	public Object getObject(String key) {
		return getValue(key);
	}

	/** The property {@code key} as text, empty when there is none. */
	public String getString(String key) {
		Object value = getValue(key);
		return value == null ? "" : value.toString();
	}

	/** Same as {@link #getValue(String)}. */
	@Override
	public Object getAttribute(String key) {
		return getValue(key);
	}

	/** Removes the property {@code key}. */
	public void removeProperty(String key, boolean notify) {
		setProperty(key, null, notify);
	}

	/** The colour, or null for the colour of the part it is in. */
	public Color getColor() {
		return this.color != null || this.parent == null ? this.color : this.parent.getColor();
	}

	/** Sets the colour (null: the colour of the part it is in). */
	public void setColor(Color color) {
		this.color = color;
		changed(false);
	}

	/** Whether the element is hidden in all views. */
	public boolean isHidden() {
		return this.hidden;
	}

	/** Hides or shows the element in all views. */
	public void setHidden(boolean hidden, boolean notify) {
		this.hidden = hidden;
		changed(notify);
	}

	/** Whether the element is not hidden. */
	public boolean isVisible() {
		return !this.hidden;
	}

	/** Shows or hides the element in all views. */
	public void setVisible(boolean visible) {
		setHidden(!visible, false);
	}

	/** Shows or hides the element in all views. */
	public void setVisible(boolean visible, boolean notify) {
		setHidden(!visible, notify);
	}

	/** Whether the element is drawn in the point-of-view display (as its part when it has no state of its own). */
	public boolean isDrawn() {
		return resolve(this.drawn, this.parent == null ? null : this.parent.isDrawn());
	}

	/** Whether the element is drawn in the 3D view (as its part when it has no state of its own). */
	public boolean isDrawnIn3D() {
		return resolve(this.drawnIn3D, this.parent == null ? null : this.parent.isDrawnIn3D());
	}

	/** Whether the element is drawn on the map (as its part when it has no state of its own). */
	public boolean isDrawnInMap() {
		return resolve(this.drawnInMap, this.parent == null ? null : this.parent.isDrawnInMap());
	}

	private boolean resolve(Boolean own, Boolean inherited) {
		if (this.hidden) {
			return false;
		}
		return own != null ? own : inherited == null || inherited;
	}

	/**
	 * Draws the element in the point-of-view display or not; null: as the part it is in. With {@code notify}, the
	 * listeners of {@link DrawLocation#DRAWN} are told.
	 */
	public void setDrawn(Boolean drawn, boolean notify) {
		this.drawn = drawn;
		changed(notify);
		if (notify) {
			publishValue(DrawLocation.DRAWN, drawn);
		}
	}

	/** Draws the element in the 3D view or not; null: as the part it is in. Tells listeners as {@link #setDrawn}. */
	public void setDrawnIn3D(Boolean drawn, boolean notify) {
		this.drawnIn3D = drawn;
		changed(notify);
		if (notify) {
			publishValue(DrawLocation.DRAWN_IN_3D, drawn);
		}
	}

	/** Draws the element on the map or not; null: as the part it is in. Tells listeners as {@link #setDrawn}. */
	public void setDrawnInMap(Boolean drawn, boolean notify) {
		this.drawnInMap = drawn;
		changed(notify);
		if (notify) {
			publishValue(DrawLocation.DRAWN_IN_MAP, drawn);
		}
	}

	/** Adds {@code listener}: it is told each change of where the element is drawn in the views of {@code location}. */
	public void addListener(DrawLocation location, Observer listener) {
		addObserver(location, listener);
	}

	/** The open project when the element is in its tree, else null. */
	public Document3 getSelector() {
		Project root = this;
		while (root.getParentPart() != null) {
			root = root.getParentPart();
		}
		Document3 project = App2.getInstance().getConverter();
		return project.getNodeCopier().getMainFolder() == root ? project : null;
	}

	/** The content of the open project by kind and time, when the element is in its tree; else null. */
	public Project5 getTimeline() {
		Document3 project = getSelector();
		return project != null ? new Project5(project.getNodeCopier()) : null;
	}

	/** What the project does with its imported files. */
	public FileActions getFileActions() {
		return new FileActions(this);
	}

	/** Shows the element in the 3D view, or hides it there. */
	public void show(boolean shown, boolean notify) {
		setDrawnIn3D(shown, notify);
	}

	/** Shows the element on the map (top view), or hides it there. */
	public void select(boolean shown, boolean notify) {
		setDrawnInMap(shown, notify);
	}

	/** Shows the element in the point-of-view display, or hides it there. */
	public void focus(boolean shown, boolean notify) {
		setDrawn(shown, notify);
	}

	/** Shows the element in all views, or hides it in all. */
	public void isolate(boolean shown, boolean notify) {
		this.drawn = shown;
		this.drawnIn3D = shown;
		this.drawnInMap = shown;
		changed(notify);
		if (notify) {
			publishValue(DrawLocation.DRAWN, shown);
			publishValue(DrawLocation.DRAWN_IN_3D, shown);
			publishValue(DrawLocation.DRAWN_IN_MAP, shown);
		}
	}

	/** Makes the views draw the element again: it and the parts it is in count a new view revision. */
	public void refreshView() {
		for (Project p = this; p != null; p = p.parent) {
			p.viewRevision++;
		}
	}

	/** Marks the element as changed, or as saved (not changed). */
	public void setModified(boolean modified) {
		this.changed = modified;
	}

	/** Marks the element as changed now. */
	public void markChanged() {
		this.changed = true;
		this.modified = new Date();
	}

	private void changed(boolean notify) {
		markChanged();
		if (notify) {
			refreshView();
		}
	}

	/** When the element was made. */
	public Date getCreationDate() {
		return this.created;
	}

	/** Sets when the element was made. */
	public void setCreationDate(Date date) {
		this.created = date;
	}

	/** Sets when the element was made (same as {@link #setCreationDate(Date)}). */
	public void setCreated(Date date) {
		setCreationDate(date);
	}

	/** Sets when the element was last changed. */
	public void setModificationDate(Date date, boolean notify) {
		this.modified = date;
		this.changed = true;
		if (notify) {
			refreshView();
		}
	}

	/** Sets when the element was last changed (same as {@link #setModificationDate(Date, boolean)}). */
	public void setModified(Date date, boolean notify) {
		setModificationDate(date, notify);
	}

	/** Sets when the element was last changed. */
	public void setUpdated(Date date) {
		setModificationDate(date, false);
	}

	/** Sets when the element was last changed (same as {@link #setModificationDate(Date, boolean)}). */
	public void setTimestamp(Date date, boolean notify) {
		setModificationDate(date, notify);
	}

	/** When the element was last changed, in milliseconds since 1970. */
	public long timestamp() {
		return this.modified.getTime();
	}

	/** When the element was last changed, in milliseconds since 1970 (same as {@link #timestamp()}). */
	public long getTime() {
		return timestamp();
	}

	/** The project file this element was read from or saved to, or null. */
	private Path getFile() {
		Object file = this.properties.get(FILE);
		if (file == null && this.parent != null) {
			return ((Project) this.parent).getFile();
		}
		return file instanceof Path ? (Path) file : file != null ? Path.of(file.toString()) : null;
	}

	/** The name of the project file, or of the element when it has no file yet. */
	public String getFileName() {
		Path file = getFile();
		return file != null ? file.getFileName().toString() : getLabel();
	}

	/** The folder of the project file, or null. */
	public Path getDirectory() {
		Path file = getFile();
		return file != null ? file.toAbsolutePath().getParent() : null;
	}

	/** The folder the project is published to, or null when none is set. */
	public Path getPublishDirectory() {
		Object dir = this.properties.get(PUBLISH_DIRECTORY);
		if (dir == null && this.parent != null) {
			return this.parent.getPublishDirectory();
		}
		return dir instanceof Path ? (Path) dir : dir != null ? Path.of(dir.toString()) : null;
	}

	/** A one-line description: kind, label, views drawn in, changes and view revision. */
	public String getSummary() {
		List<String> views = new ArrayList<>();
		if (isDrawnIn3D()) {
			views.add("3D");
		}
		if (isDrawnInMap()) {
			views.add("map");
		}
		if (isDrawn()) {
			views.add("view");
		}
		return getClass().getSimpleName() + " '" + getLabel() + "' shown in " + (views.isEmpty() ? "none" : String.join(", ", views))
				+ (this.changed ? ", changed" : "") + ", revision " + this.viewRevision;
	}

	/** {@code depth} tabs. */
	protected static String indent(int depth) {
		return "\t".repeat(Math.max(0, depth));
	}

	/**
	 * Adds the element's lines to a text report: its label at {@code depth} and what it holds below it.
	 * Colours are given by their index in {@code colors}; a colour not yet there is added.
	 *
	 * @param root the element the report is made for
	 * @param matrix the transform applied to the coordinates written (null for none)
	 */
	public abstract void collect(List<String> lines, int depth, Project root, ArrayList<Color> colors, Matrix3 matrix);

	/** The bounding box of the element's points in world coordinates (empty without points). */
	public abstract GeometryData getGeometry();

	/** The entries of the element's context menu asked for by {@code request}: hide, show, isolate, locate. */
	public List<MenuEntry> getEntries(ContextRequest request) {
		List<MenuEntry> entries = new ArrayList<>();
		ContextMenu.buildEntries(entries, List.of(this), request, null);
		return entries;
	}

	/**
	 * Adds the element's lines to a summary report: its label at {@code depth} and its values below it,
	 * separated by {@code separator}.
	 *
	 * @param root the element the report is made for
	 * @param matrix the transform applied to the coordinates written (null for none)
	 * @param relative whether positions are given in the frame of {@code root} rather than in the world
	 */
	public abstract void collect(List<String> lines, int depth, Project root, Matrix3 matrix, String separator, boolean relative);

	/** The index of the element's colour in {@code colors}; the colour is added when it is not there yet. */
	protected int colorIndex(ArrayList<Color> colors) {
		Color c = getColor();
		int index = colors.indexOf(c);
		if (index < 0) {
			colors.add(c);
			index = colors.size() - 1;
		}
		return index;
	}

	/**
	 * Whether the element can be moved ({@link Kind#TRANSLATE}) or turned ({@link Kind#ROTATE}): it is shown, and
	 * {@code filter}, when given, matches its name.
	 */
	public boolean supports(Kind kind, Filter filter) {
		return kind != Kind.DEFAULT && !isHidden() && (filter == null || filter.matches(getName()));
	}

	/** The part of the snapshot {@code state} that holds the entries whose boxes (in world coordinates) hold {@code point}. */
	public PropertyMap propertiesAt(PropertyMap state, Point33 point) {
		PropertyMap result = new PropertyMap();
		for (Column3 column : BodyPart.flatten(this)) {
			String key = Long.toString(column.getId());
			if (column.getGeometry().contains(point.x, point.y, point.z) && state.get(key) != null)
				result.put(key, state.get(key));
		}
		return result;
	}

	/** A copy of the element's properties: same as {@link #getAttributes()}. */
	public PropertyMap getProperties() {
		return getAttributes();
	}

	/** A snapshot of the transforms of the entries of this element, by entry id. */
	@Override
	public PropertyMap saveState() {
		PropertyMap state = new PropertyMap();
		for (Column3 column : BodyPart.flatten(this)) {
			state.put(Long.toString(column.getId()), column.getTransform());
		}
		return state;
	}

	@Override
	public void applyState(Matrix3 transform, PropertyMap state, boolean incremental, boolean notify, boolean preview) {
		for (Column3 column : BodyPart.flatten(this)) {
			Object saved = (incremental || state == null) ? null : state.get(Long.toString(column.getId()));
			if (saved instanceof Matrix4) {
				column.setTransform((Matrix4) saved);
			}
			column.transform(transform);
		}
		if (!preview) {
			markChanged();
		}
		if (notify) {
			refreshView();
		}
	}

	/** The box around the points of the entries of this element, in world coordinates. */
	@Override
	public GeometryData getBoundingBox() {
		GeometryData box = new GeometryData();
		for (Column3 column : BodyPart.flatten(this)) {
			Matrix3 toWorld = AngleCalculator.toMatrix3(column.getSceneTransform());
			for (Point33 p : column.getOutline()) {
				Point32 world = new Point32(p);
				toWorld.transform(world);
				box.addPoint(world);
			}
		}
		return box;
	}
}
