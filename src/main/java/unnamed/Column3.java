package unnamed;

import java.awt.Color;
import java.awt.Stroke;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import e.s;
import pathing.ItemSource;

/**
 * An entry of a project: a measured or drawn item (shape, path, region ...) placed in a part by a
 * transform. Each kind of entry has a type id; entries of one kind are exported together, in "spec"
 * files (one line per entry) and "surface" files (the outline of each entry), under the kind's
 * identifier. The base class knows an entry by its outline: the points that subclasses give in
 * {@link #getOutline()}, in the entry's own coordinates.
 */
public abstract class Column3 extends Project implements SceneItem {

	/** Whether entries take part in the views' load planning (a user setting). */
	public static boolean enabled = true;
	/** Whether the views draw the bounds of entries (a user setting). */
	public static boolean showBounds = false;

	/** The property that holds the text the entry was read from. */
	public static final String MESSAGE = "message";

	/** The distance from an entry's surface within which a point counts as on it (see {@link #describe}). */
	public static final double SURFACE_TOLERANCE = 0.01;

	/** The property that locks an entry against editing. */
	public static final String LOCKED = "locked";
	/** The property that holds who owns the entry. */
	public static final String OWNER = "owner";
	/** The properties of the record of an entry in the project database (see {@link RecordDao}). */
	public static final String HYPERLINK = "hyperlink", ATTACHED_FILE = "attachedFile", SPECIFIC_DATA = "specificData",
			CREATOR_ID = "creatorId", PICKING = "picking";
	/** The property that holds the widths of the columns of the entry's point table. */
	public static final String COLUMN_SETTINGS = "columnSettings";
	/** The property that holds how many of the entry's points the user added. */
	public static final String USER_DEFINED_COUNT = "userDefinedCount";

	/** The column heads of a spec file, as {@link #writeSpec(BufferedWriter)} writes its lines. */
	private static final String SPEC_COLUMNS = "name\ttype\tpoints\tx\ty\tz";

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final long id = NEXT_ID.getAndIncrement();
	private long parentId;
	private Matrix4 transform;
	private boolean dirty = true;
	private boolean complete;
	private String note;
	private Document3 document;
	private final List<ProfileEntry2> entries = new ArrayList<>();
	private String material;
	private Color fill;
	private Stroke stroke;
	private String lineStyle;
	private String annotation;
	private Object source;
	private boolean collapsed;
	private Card card;

	/** An entry at the origin of its part. */
	protected Column3() {
		this.transform = AngleCalculator.identityMatrix4();
	}

	/** The name shown for entry number {@code index} (from 0) while it has none. */
	public static String defaultName(int index) {
		return "entry" + (index + 1);
	}

	/** The name of an entry type: its id as text (the types are registered by the item parser). */
	public static String typeName(int type) {
		return Integer.toString(type);
	}

	/** The number of this entry, unique while the app runs. */
	public long getId() {
		return this.id;
	}

	/** Records the id of the part the entry was read into. */
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/** The id of the part the entry belongs to: of its part, or as recorded while it was read. */
	public long getNodeId() {
		return getParentPart() != null ? getParentPart().getId() : this.parentId;
	}

	/** The id of the entry's type. */
	public abstract int getTypeId();

	/** The id of the entry's type (same as {@link #getTypeId()}). */
	public int getType() {
		return getTypeId();
	}

	/** The name of the entry's kind. */
	public String getTypeName() {
		return getClass().getSimpleName();
	}

	/** What entries of the same kind share: the name their files are exported under. */
	public String getIdentifier() {
		return getTypeName();
	}

	/** Hides or shows the entry in all views; with {@code refresh}, its view is drawn again. */
	public void setHidden(boolean hidden, boolean notify, boolean refresh) {
		setHidden(hidden, notify);
		if (refresh) {
			refreshView();
		}
	}

	/** Whether the entry is shown folded to its card. */
	public boolean isCollapsed() {
		return this.collapsed;
	}

	/** Folds the entry to its card or unfolds it; with {@code refresh}, its view is drawn again. */
	public void setCollapsed(boolean collapsed, boolean notify, boolean refresh) {
		this.collapsed = collapsed;
		if (notify) {
			markChanged();
		}
		if (refresh) {
			refreshView();
		}
	}

	/** The card shown in the entry's place while it is hidden or folded, or null. */
	public Card getCard() {
		return this.card;
	}

	/** Sets the text of the entry's card (null: no card). */
	public void setCardText(String text) {
		this.card = text != null ? new Card(text) : null;
	}

	/** Same as {@link #getAnnotation()}. */
	public String getMetadata() {
		return getAnnotation();
	}

	/** The title: the entry's label. */
	public String getTitle() {
		return getLabel();
	}

	/** The user's note on the entry, or null. */
	public String getNote() {
		return this.note;
	}

	/** Sets the user's note on the entry. */
	public void setNote(String note) {
		this.note = note;
		markChanged();
	}

	/** Keeps {@code message}, the text the entry is read from, among its properties (see {@link #MESSAGE}). */
	public void setMessage(String message) {
		setProperty(MESSAGE, message, false);
	}

	/** Puts the entry, made without arguments, into the document {@code document} of the application {@code app}. */
	public void setContext(AppContext2 app, Document3 document) {
		setDocument(document);
	}

	/** Reads the entry from its text: lines of key and value (see {@link PropertyMap#load}), each kept as a property. */
	public void readFromString(String text, Project3 project) {
		PropertyMap map = new PropertyMap();
		map.load(text);
		readFromMap(map, project);
	}

	/** Reads the entry from a map of its properties: each entry is kept as a property. */
	public void readFromMap(PropertyMap map, Project3 project) {
		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			setProperty(String.valueOf(entry.getKey()), entry.getValue(), false);
		}
	}

	/**
	 * Reads the entry from a binary stream: its transform (see {@link AngleCalculator#readMatrix}); false when it
	 * cannot be read.
	 *
	 * @param oldVersion the version of the files the stream was written by
	 * @param newVersion the version of the files read now
	 */
	public boolean readFromStream(DataInputStream data, String oldVersion, String newVersion, boolean notify, Path archive) {
		try {
			setTransform(AngleCalculator.readMatrix(data, true));
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/** The text of an entry given as lines: the lines joined by line breaks. */
	public String toPropertiesString(String[] lines) {
		return String.join("\n", lines);
	}

	/** Shows {@code label} as the entry's label, when it was made for this entry. */
	public void attachLabel(Label label) {
		if (label.isFor(this))
			setLabel(label.toString(), true);
	}

	/** Sends {@code type} about the entry through its document, now or {@code later} on the event thread. */
	public void fireEvent(EventType type, boolean later) {
		Document3 document = getDocument();
		if (document != null)
			document.fireEvent(type, this, later, this);
	}

	/** Sets the named flag among the entry's properties. */
	public void setFlag(String flag, boolean on) {
		setProperty(flag, Boolean.valueOf(on), false);
	}

	/**
	 * Puts the entry into {@code part}, under {@code label} (null keeps its label), with its flags: locked against
	 * editing, a dimension, part of a plan, enabled.
	 */
	public void attachTo(BodyPart part, String label, boolean locked, boolean dimension, boolean plan, boolean enabled) {
		if (label != null) {
			setLabel(label);
		}
		setFlag(LOCKED, locked);
		setFlag(ActiveItem.DIMENSION, dimension);
		setFlag(ActiveItem.PLAN, plan);
		setFlag(ActiveItem.ENABLED, enabled);
		part.addColumn(this);
	}

	/** The name shown in messages: the label, or the kind and number. */
	public String getDisplayName() {
		String label = getLabel();
		return label != null && !label.isBlank() ? label : getTypeName() + " " + this.id;
	}

	/** The position of the entry among its part's entries. */
	public long getOrder() {
		BodyPart part = getParentPart();
		return part == null ? 0 : part.getColumns().indexOf(this);
	}

	/** The points of the entry, in its own coordinates. */
	protected abstract List<Point33> getOutline();

	/** The number of points of the entry. */
	public int getSize() {
		return getOutline().size();
	}

	/** The transform from the entry's coordinates to its part's, as a copy. */
	public Matrix4 getTransform() {
		return new Matrix4(this.transform);
	}

	/** Sets the transform from the entry's coordinates to its part's. */
	public void setTransform(Matrix4 transform) {
		this.transform = new Matrix4(transform);
		invalidate();
	}

	/** Moves the entry: its transform becomes {@code m * transform}. */
	public void transform(Matrix3 m) {
		Matrix3 moved = AngleCalculator.combine(m, this.transform);
		this.transform = new Matrix4(moved);
		invalidate();
	}

	/** The transform from the entry's coordinates to the world: the part's frame, then the entry's own. */
	public Matrix4 getSceneTransform() {
		BodyPart part = getParentPart();
		Matrix3 frame = part != null ? part.getLocalFrame() : null;
		return new Matrix4(AngleCalculator.combine(frame, this.transform));
	}

	@Override
	public s getMatrix() {
		return new s(AngleCalculator.combine(this.transform));
	}

	@Override
	public s getWorldMatrix() {
		return new s(getSceneTransform());
	}

	/** The entry's points in world coordinates, then transformed by {@code matrix} (null for none). */
	protected List<Point32> getWorldPoints(Matrix3 matrix) {
		Matrix3 toWorld = AngleCalculator.combine(matrix, getSceneTransform());
		List<Point32> points = new ArrayList<>();
		for (Point33 p : getOutline()) {
			Point32 q = new Point32(p);
			toWorld.transform(q);
			points.add(q);
		}
		return points;
	}

	/** The distance from the world point (x, y, z) to the nearest point of the entry (infinite without points). */
	public double distanceTo(double x, double y, double z) {
		Point32 target = new Point32(x, y, z);
		double nearest = Double.POSITIVE_INFINITY;
		for (Point32 p : getWorldPoints(null)) {
			nearest = Math.min(nearest, p.distance(target));
		}
		return nearest;
	}

	/** Whether the world point (x, y, z) lies on or in the entry: its distance is not above zero. */
	public boolean containsPoint(double x, double y, double z) {
		return distanceTo(x, y, z) <= 0.0;
	}

	/**
	 * The path search from the world point {@code subject} to the entry, keeping out of the artifacts that are
	 * edge sources; its first step is an eighth of the distance (at least {@link Defaults#gapWidth}).
	 *
	 * @param canZoomIn   whether the step may be halved when no step leads on
	 * @param wantedLevel how many times the step may be halved
	 * @return the search, with its path; null when no path reaches the entry
	 */
	public Result evaluate(Point32 subject, List<Artifact> artifacts, boolean canZoomIn, int wantedLevel) {
		if (subject == null) {
			return null;
		}
		List<EdgeSource> edges = new ArrayList<>();
		if (artifacts != null) {
			for (Artifact artifact : artifacts) {
				if (artifact instanceof EdgeSource) {
					edges.add((EdgeSource) artifact);
				}
			}
		}
		List<EdgeSource> targets = new ArrayList<>();
		targets.add(new ItemSource(this));
		Result search = new SphereSolver();
		search.setStart(new double[] { subject.x, subject.y, subject.z });
		double step = Math.max(Defaults.gapWidth, distanceTo(subject.x, subject.y, subject.z) / 8);
		return search.solve(null, targets, edges, canZoomIn, wantedLevel, step) ? search : null;
	}

	/** Whether the world point (x, y, z) lies on or in the entry (same as {@link #containsPoint}). */
	public boolean contains(double x, double y, double z) {
		return containsPoint(x, y, z);
	}

	/**
	 * How the points of {@code sources} fit the entry: a description (of the entry's type) with the number of
	 * points within {@link #SURFACE_TOLERANCE} of its surface and their mean distance from it; null when no point
	 * lies there.
	 *
	 * @param artifacts     the rooms whose points are left out (with {@code skipArtifacts}), or null
	 * @param skipArtifacts whether points within the artifacts are left out
	 * @param pointClass    the class of the points counted (0 for all)
	 */
	public DescriptorUtils describe(List<Settings2> sources, List<Artifact> artifacts, boolean skipArtifacts, int pointClass) {
		long[] count = new long[1];
		double[] sum = new double[1];
		for (Settings2 source : sources != null ? sources : new ArrayList<Settings2>()) {
			source.getRoot().traverse(node -> {
				for (Sample sample : node) {
					if (pointClass != 0 && sample.getSecondIndex() != pointClass) {
						continue;
					}
					double d = Math.abs(distanceTo(sample.getX(), sample.getY(), sample.getZ()));
					if (d > SURFACE_TOLERANCE) {
						continue;
					}
					if (skipArtifacts && artifacts != null && artifacts.stream().anyMatch(a -> a.contains(sample.getPoint()))) {
						continue;
					}
					count[0]++;
					sum[0] += d;
				}
				return true;
			});
		}
		if (count[0] == 0) {
			return null;
		}
		DescriptorUtils summary = new DescriptorUtils(getTypeId()) {
		};
		summary.load(new String[] { "points: " + count[0], String.format(Locale.ROOT, "deviation: %.4f", sum[0] / count[0]) });
		return summary;
	}

	/** The named points of the entry (its profile), in their order. */
	@Override
	public List<ProfileEntry2> getProfileEntries() {
		return entries;
	}

	public ProfileEntry2 getEntry(int index) {
		return entries.get(index);
	}

	public void setEntry(int index, ProfileEntry2 entry) {
		entries.set(index, entry);
	}

	public void addEntry(ProfileEntry2 entry) {
		entries.add(entry);
	}

	public int getEntryCount() {
		return entries.size();
	}

	/**
	 * How point {@code index} may be changed: in full when the entry is editable and the point enabled, else only
	 * read; a point the entry does not have is disabled.
	 */
	public Availability getAvailability(int index) {
		if (index < 0 || index >= entries.size())
			return Availability.DISABLED;
		return isEditable() && entries.get(index).isEnabled() ? Availability.ENABLED : Availability.READ_ONLY;
	}

	/** Records how many of the points the user added (see {@link #USER_DEFINED_COUNT}). */
	public void setUserDefinedCount(int count) {
		setProperty(USER_DEFINED_COUNT, count, false);
	}

	/** The widths of the columns of the point table, or null when none were kept (see {@link #COLUMN_SETTINGS}). */
	public PropertyMap getColumnSettings() {
		return (PropertyMap) getValue(COLUMN_SETTINGS);
	}

	public void setColumnSettings(PropertyMap settings, boolean notify) {
		setProperty(COLUMN_SETTINGS, settings, notify);
	}

	/** Whether the user may edit the entry: unless it is locked (see {@link #LOCKED}). */
	public boolean isEditable() {
		return !Boolean.TRUE.equals(getValue(LOCKED));
	}

	/** Records who owns the entry among its properties (see {@link #OWNER}). */
	public void setOwner(String owner) {
		setProperty(OWNER, owner, false);
	}

	/** Whether the entry can be drawn and measured: its transform holds numbers only. */
	public boolean isValid() {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				if (!Float.isFinite(this.transform.getElement(row, col))) {
					return false;
				}
			}
		}
		return true;
	}

	/** The bounding box of the entry's points in world coordinates (empty without points). */
	@Override
	public GeometryData getGeometry() {
		GeometryData box = new GeometryData();
		for (Point32 p : getWorldPoints(null)) {
			box.include(p);
		}
		return box;
	}

	/** The document the entry belongs to, or null while it is in none. */
	public Document3 getDocument() {
		return this.document;
	}

	/** Records the document the entry belongs to (set by the document that takes the entry). */
	public void setDocument(Document3 document) {
		this.document = document;
	}

	/** Whether the entry is left out of the views' load planning: when that is switched off. */
	public boolean isDisabled() {
		return !enabled;
	}

	/** Shows the entry in all views. */
	public void show() {
		setHidden(false, true);
	}

	/** Hides the entry in all views. */
	public void hide() {
		setHidden(true, true);
	}

	/** Sets the colour, refreshing the views with {@code notify}; {@code onlyIfUnset} keeps a colour already set. */
	public void assignColor(Color color, boolean notify, boolean onlyIfUnset) {
		if (onlyIfUnset && getColor() != null) {
			return;
		}
		setColor(color);
		if (notify) {
			refreshView();
		}
	}

	/** Sets the colour (same as {@link #assignColor(Color, boolean, boolean)}). */
	public void setColor(Color color, boolean notify, boolean onlyIfUnset) {
		assignColor(color, notify, onlyIfUnset);
	}

	/** Marks what is derived from the entry's data as out of date, or as up to date. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Marks what is derived from the entry's data as out of date. */
	public void invalidate() {
		this.dirty = true;
	}

	/** Brings what is derived from the entry's data up to date, and refreshes the views when it was out of date. */
	public void update() {
		if (this.dirty) {
			this.dirty = false;
			refreshView();
		}
	}

	/** Marks everything derived as out of date and brings it up to date. */
	public void rebuild() {
		invalidate();
		update();
	}

	/** Makes the entry ready for use. */
	public void prepare() {
		update();
	}

	/** Ends the making of a new entry: it counts as changed now and is brought up to date. */
	public void finishCreation() {
		this.complete = true;
		markChanged();
		rebuild();
	}

	/** Ends the reading of an entry: it is brought up to date, without counting as changed. */
	public void finishLoading() {
		this.complete = true;
		rebuild();
	}

	/** Ends the reading of an entry into its part (same as {@link #finishLoading()}). */
	public void finish() {
		finishLoading();
	}

	@Override
	public String getSummary() {
		return super.getSummary() + ", " + getSize() + " points" + (this.complete ? "" : ", incomplete");
	}

	/** Whether entries of this kind are written to spec files: when they have points. */
	public boolean isSpecEnabled() {
		return getSize() > 0;
	}

	/** The text after the header of a spec file: the column heads of its lines. */
	public String getSpecSuffix() {
		return SPEC_COLUMNS;
	}

	/** Writes the entry's line of a spec file: label, kind, number of points and centre (world coordinates). */
	public void writeSpec(BufferedWriter writer) throws IOException {
		List<Point32> points = getWorldPoints(null);
		Point32 centre = new Point32();
		for (Point32 p : points) {
			centre.add(p);
		}
		if (!points.isEmpty()) {
			centre.scale(1.0 / points.size());
		}
		writer.write(getLabel() + "\t" + getTypeName() + "\t" + points.size() + "\t" + format(centre.x) + "\t" + format(centre.y)
				+ "\t" + format(centre.z) + "\n");
	}

	/** Whether entries of this kind are written to surface files: when they have an area (three points or more). */
	public boolean isSurfaceEnabled() {
		return getSize() >= 3;
	}

	/** Writes the entry's outline to a surface file: its label, then one line per point (world coordinates), then an empty line. */
	public void writeSurface(BufferedWriter writer) throws IOException {
		writer.write(getLabel() + "\n");
		writePoints(writer, getWorldPoints(null));
		writer.write("\n");
	}

	/** Writes the entry to an export file: its label and kind, then its points transformed by {@code matrix}. */
	public void writeTo(ExportWriter writer, Matrix3 matrix) throws IOException {
		writer.write(getLabel() + "\t" + getTypeName() + "\n");
		writePoints(writer, getWorldPoints(matrix));
	}

	private static void writePoints(BufferedWriter writer, List<Point32> points) throws IOException {
		for (Point32 p : points) {
			writer.write(format(p.x) + "\t" + format(p.y) + "\t" + format(p.z) + "\n");
		}
	}

	private static String format(double value) {
		return String.format(Locale.US, "%.6f", value);
	}

	/**
	 * The lines that describe the entry in a report: its title, kind and points.
	 *
	 * @param matrix applied to the world coordinates (null for none)
	 * @param separator between the values of a line
	 * @param title the first line (the entry's title when null)
	 */
	public List<String> getReportLines(Matrix3 matrix, String separator, String title) {
		List<String> lines = new ArrayList<>();
		lines.add(title != null ? title : getTitle());
		lines.add(getTypeName() + separator + getSize());
		for (Point32 p : getWorldPoints(matrix)) {
			lines.add(format(p.x) + separator + format(p.y) + separator + format(p.z));
		}
		return lines;
	}

	@Override
	public void collect(List<String> lines, int depth, Project root, ArrayList<Color> colors, Matrix3 matrix) {
		addIndented(lines, depth, getReportLines(matrix, "\t", getTitle() + "\t" + colorIndex(colors)));
	}

	@Override
	public void collect(List<String> lines, int depth, Project root, Matrix3 matrix, String separator, boolean relative) {
		Matrix3 m = matrix;
		if (relative && root instanceof BodyPart) {
			m = AngleCalculator.combine(matrix, AngleCalculator.inverse(((BodyPart) root).getLocalFrame()));
		}
		addIndented(lines, depth, getReportLines(m, separator, null));
	}

	/** Adds the first of {@code report} at {@code depth}, the others one deeper. */
	private static void addIndented(List<String> lines, int depth, List<String> report) {
		for (int i = 0; i < report.size(); i++) {
			lines.add(indent(i == 0 ? depth : depth + 1) + report.get(i));
		}
	}

	/** The material name, or null. */
	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material, boolean notify) {
		this.material = material;
		setDirty(true);
	}

	/** The fill colour, or null. */
	public Color getFill() {
		return fill;
	}

	/** The outline stroke, or null. */
	public Stroke getStroke() {
		return stroke;
	}

	/** The line style name, or null. */
	public String getLineStyle() {
		return lineStyle;
	}

	/** The annotation text, or null. */
	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String annotation, boolean notify) {
		this.annotation = annotation;
		setDirty(true);
	}

	/** Where the entry came from (a file, a scan...), or null. */
	public Object getSource() {
		return source;
	}

	/** Sets the source; without {@code replace} an existing source is kept. */
	public void setSource(Object source, boolean replace, boolean notify) {
		if (replace || this.source == null) this.source = source;
		setDirty(true);
	}

	/**
	 * Gives the entry the look of the frame {@code placement} it is placed in; a null look value keeps the entry's
	 * own.
	 */
	public void setPlacement(Matrix3 placement, Object anchor, Color fill, Stroke stroke, String lineStyle, boolean notify) {
		if (fill != null) this.fill = fill;
		if (stroke != null) this.stroke = stroke;
		if (lineStyle != null) this.lineStyle = lineStyle;
		invalidate();
	}

	/** The outline as a closed Java3D line strip, or null when it has fewer than two points. */
	public Object getShapeGeometry() {
		List<Point33> outline = getOutline();
		if (outline == null || outline.size() < 2) return null;
		LineStripArray lines = new LineStripArray(outline.size() + 1, GeometryArray.COORDINATES,
				new int[] { outline.size() + 1 });
		for (int i = 0; i <= outline.size(); i++) lines.setCoordinate(i, outline.get(i % outline.size()));
		return lines;
	}

	/** The path of the entry in the project: the labels of the parts it is in, then its name. */
	public String getSiteNodePath() {
		return getParentPart() == null ? getName() : getParentPart().getPrefix() + getName();
	}

	/** Whether the entry is drawn on the map, the top view. */
	public boolean isDisplayedInTopView() {
		return isDrawnInMap();
	}

	/** Whether the entry is drawn in the point-of-view display. */
	public boolean isDisplayedInPovView() {
		return isDrawn();
	}

	public boolean isDisplayedIn3d() {
		return isDrawnIn3D();
	}

	/** Whether the entry is shown when its project opens: unless it is hidden. */
	public boolean isDisplayedByDefault() {
		return isVisible();
	}

	/** Whether picking in the views finds the entry: unless its {@link #PICKING} property is false. */
	public boolean isPickingContributor() {
		return !Boolean.FALSE.equals(getValue(PICKING));
	}

	/** Whether the comments of the entry may be edited: when the entry may be (see {@link #isEditable()}). */
	public boolean isAllowCommentEditing() {
		return isEditable();
	}

	public Date getCreatedDate() {
		return getCreationDate();
	}

	public Date getModifiedDate() {
		return new Date(timestamp());
	}

	/** The number of the user who made the entry ({@link #CREATOR_ID}), 0 when unknown. */
	public int getCreatorId() {
		Object id = getValue(CREATOR_ID);
		return id instanceof Number number ? number.intValue() : 0;
	}

	/** Who owns the entry ({@link #OWNER}), or null. */
	public String getCreatorName() {
		Object owner = getValue(OWNER);
		return owner == null ? null : owner.toString();
	}

	public String getHyperlink() {
		return (String) getValue(HYPERLINK);
	}

	/** The comments on the entry: its note. */
	public String getComments() {
		return getNote();
	}

	public String getSpecificData() {
		return (String) getValue(SPECIFIC_DATA);
	}

	/** The file attached to the entry, or null. */
	public String getAttachedFile() {
		return (String) getValue(ATTACHED_FILE);
	}

	/** The name of what the entry was read from, or null. */
	public String getSrcLocatorName() {
		return getSource() == null ? null : getSource().toString();
	}

	/** The id of the part the entry is in. */
	public long getGroupId() {
		return getNodeId();
	}

	/** The position of the part the entry is in among its siblings, from 1; 0 when it is in none. */
	public long getGroupIndex() {
		return getParentPart() == null ? 0 : getParentPart().getPageNumber();
	}

	/** The number of the entry's class among the kinds of entries (see {@link ItemParser#idForClassName}). */
	public int getClassId() {
		return getTypeId();
	}

	/** The widths kept for the entry's point table ({@link #getColumnSettings()}), as name/value properties. */
	public ImageLoadListener getSettingValues() {
		ImageLoadListener values = new ImageLoadListener();
		PropertyMap settings = getColumnSettings();
		if (settings != null)
			settings.entrySet().forEach(e -> values.put(String.valueOf(e.getKey()), e.getValue()));
		return values;
	}

	/**
	 * Where the line through {@code origin} along {@code direction} first meets the entry's bounding box, ahead of the
	 * origin (see {@link GeometryData#intersect}); null when it misses.
	 */
	public Hit intersect(Point32 origin, Vector3 direction) {
		Intersection hit = getGeometry().intersect(origin, direction);
		return hit == null ? null : new Hit(hit.getPoint());
	}

	/**
	 * How the entry is drawn in the view of {@code filter} for the item {@code owner}: its outline in world
	 * coordinates, closed, in the owner's colour (white while the owner is selected, thin while it is hovered); no
	 * node for fewer than two points.
	 */
	public ShapeView createView(Filter filter, DisplayItem owner) {
		List<Point33> points = new ArrayList<>();
		for (Point32 p : getWorldPoints(null))
			points.add(new Point33(p));
		if (points.size() < 2)
			return new ShapeView(null);
		String key = filter != null ? owner.getViewKey(filter.getViewId()) : "";
		return new ShapeView(new ShapeNode(points, owner.getColor(), key, owner.isSelected(), owner.isHovered()));
	}
}
