package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import javafx.util.Pair;

import Services.Matrix3;
import Services.Matrix4;

import e.s;

/**
 * A part of a project: a node of the project's tree that holds entries ({@link Column3}) and other
 * parts, in the order they were added. A part places what it holds by its frame: its base transform
 * relative to the part it is in.
 */
public class BodyPart extends Project {

	/** The property that marks a part as fixed: it stays shown when the others are hidden. */
	public static final String FIXED = "fixed";
	/** The key of the property naming the {@link VersionInfo2} of the content being processed on the part. */
	public static final String PROCESS = "process";
	/** What {@link #getPrefix} puts after each label. */
	private static final String PREFIX_SEPARATOR = "_";

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final long id = NEXT_ID.getAndIncrement();
	private final AppContext2 session;
	private final List<Project> children = new ArrayList<>();
	private Matrix4 base = AngleCalculator.identityMatrix4();
	private BodyPart formerParent;
	private LayerBuilder layerBuilder;
	private Pair<BodyPart, Column3> selectedPair;
	private BaseLoader loader;
	private VersionData versionData;

	/** An empty part of the given application session. */
	public BodyPart(AppContext2 session) {
		this.session = session;
	}

	/** The application session of the part. */
	public AppContext2 getSession() {
		return this.session;
	}

	/** The number of this part, unique while the app runs. */
	public long getId() {
		return this.id;
	}

	/** The key the part is known by (its number, as text). */
	public String getKey() {
		return Long.toString(getId());
	}

	/** Sets the title of the part (its label). */
	public void setTitle(String title, boolean notify) {
		setLabel(title, notify);
	}

	/** Sets the option {@code key} of the part, kept among its properties under the key's name (null clears it). */
	public void setOption(OptionKey key, Object value) {
		setProperty(key.name(), value, false);
	}

	/** Whether the part is fixed (see {@link #FIXED}). */
	public boolean isFixed() {
		return Boolean.TRUE.equals(getValue(FIXED));
	}

	/** Whether the part holds anything. */
	public boolean isActive() {
		return !this.children.isEmpty();
	}

	/** Whether the part is drawn in {@code view}: on the map for a map view, else in 3D. */
	public boolean isDrawnIn(ItemSource view) {
		return view instanceof SiteView ? isDrawnInMap() : isDrawnIn3D();
	}

	/** Sets whether the part is drawn in the views of {@code location}. */
	public void setFlag(DrawLocation location, boolean drawn, boolean notify) {
		if (location == DrawLocation.DRAWN_IN_MAP)
			setDrawnInMap(drawn, notify);
		else if (location == DrawLocation.DRAWN)
			setDrawn(drawn, notify);
		else
			setDrawnIn3D(drawn, notify);
	}

	/** The position of the part among the parts of the part it is in, from 1; 0 for a root. */
	public long getPageNumber() {
		BodyPart parent = getParentPart();
		if (parent == null) {
			return 0;
		}
		long[] position = new long[2];
		parent.forEachChild(p -> {
			position[0]++;
			if (p == this) {
				position[1] = position[0];
			}
		});
		return position[1];
	}

	/** The root of the tree the part is in (the part itself for a root). */
	public Project getProject() {
		return getBody();
	}

	/** The part whose colour this part takes while it has none of its own: the part it is in, or null. */
	public BodyPart getSource() {
		return getParentPart();
	}

	/** Adds {@code child} at the end of this part, taking it out of the part it was in. */
	public void add(Project child) {
		BodyPart old = child.getParentPart();
		if (old != null) {
			old.children.remove(child);
		}
		this.children.add(child);
		child.setParentPart(this);
		if (child instanceof BodyPart) {
			((BodyPart) child).formerParent = null;
		}
		markChanged();
	}

	/**
	 * Takes {@code child} out of this part. A part taken out remembers this part, is then detached
	 * and can be put back with {@link #reattach()}.
	 */
	public void remove(Project child) {
		if (this.children.remove(child)) {
			child.setParentPart(null);
			if (child instanceof BodyPart) {
				((BodyPart) child).formerParent = this;
			}
			markChanged();
		}
	}

	/** Whether the part was taken out of the part it was in (and not put back). */
	public boolean isDetached() {
		return getParentPart() == null && this.formerParent != null;
	}

	/** Whether the part was deleted: taken out of the project (same as {@link #isDetached()}). */
	public boolean isDeleted() {
		return isDetached();
	}

	/** Puts a detached part back at the end of the part it was taken out of. */
	public void reattach() {
		if (isDetached()) {
			BodyPart parent = this.formerParent;
			this.formerParent = null;
			parent.add(this);
		}
	}

	/** Makes the views draw the part and everything in it again. */
	public void refresh() {
		refreshView();
		visitChildren(Project::refreshView);
	}

	/** Adds the entry {@code column} at the end of this part. */
	public void addColumn(Column3 column) {
		add(column);
	}

	/** The entries held directly by this part, in order (a new list). */
	public List<Column3> getColumns() {
		List<Column3> columns = new ArrayList<>();
		forEachColumn(columns::add);
		return columns;
	}

	/** The first entry held directly by this part, or null. */
	public Column3 getColumn() {
		List<Column3> columns = getColumns();
		return columns.isEmpty() ? null : columns.get(0);
	}

	/** Calls {@code action} for each entry held directly by this part. */
	public void forEachColumn(Consumer<Column3> action) {
		for (Project child : new ArrayList<>(this.children)) {
			if (child instanceof Column3) {
				action.accept((Column3) child);
			}
		}
	}

	/** Same as {@link #getLayerBuilder()}. */
	public LayerBuilder getLayer() {
		return getLayerBuilder();
	}

	/** The layer where new content of this part is put (made on first use). */
	public synchronized LayerBuilder getLayerBuilder() {
		if (this.layerBuilder == null) {
			this.layerBuilder = new LayerBuilder(this);
		}
		return this.layerBuilder;
	}

	/** The version of the model file the part was converted from, or null. */
	public VersionData getVersionData() {
		return versionData;
	}

	public void setVersionData(VersionData versionData) {
		this.versionData = versionData;
	}

	/** Sets the loader that read the part. */
	public void setLoader(BaseLoader loader) {
		this.loader = loader;
	}

	/**
	 * Reads a model stream in the legacy layout, which has no node tree: its items, to the end of the stream, go
	 * into one part, {@code parent} when given, else a new part of {@code layer} labelled {@code name}. The other
	 * arguments are those of {@link ProjectLoader#loadResource}; {@code counter} counts the items.
	 */
	public static BodyPart readLegacy(CacheReader input, String formatName, String variant, BodyPart parent, String name,
			String description, Color color, LayerBuilder layer, boolean threadSafe, boolean drawn, boolean forceMatch,
			Path projectPath, Matrix3 transformation, Transform transform, File sharedData,
			Map<String, List<IndexEntry>> indexEntries, CacheItem log, PropertyMap state, long[] timings,
			PropertyMap counts, AtomicInteger loaded, AtomicInteger failed, RenameOptions counter) throws IOException {
		LayerBuilder target = LayerBuilder.create(parent, null, layer.getBody().getSession(), name != null ? name : formatName,
				description, color, layer, threadSafe, drawn);
		while (input.available() > 0) {
			counter.advance();
			if (ProjectLoader.loadResource(input, formatName, variant, projectPath, transformation, transform, sharedData,
					indexEntries, threadSafe, drawn, target, target.getDocument(), Map.of(), null, new PropertyMap(), log,
					timings, counts, loaded, failed) == null) {
				break;
			}
		}
		return target.getBody();
	}

	/** Calls {@code action} for each part held directly by this part. */
	public void forEachChild(Consumer<BodyPart> action) {
		for (Project child : new ArrayList<>(this.children)) {
			if (child instanceof BodyPart) {
				action.accept((BodyPart) child);
			}
		}
	}

	/** Calls {@code action} for each part below this one, at any depth, parents before their children. */
	public void forEachPart(Consumer<BodyPart> action) {
		forEachChild(part -> {
			action.accept(part);
			part.forEachPart(action);
		});
	}

	/** Calls {@code action} for this part and each part below it. */
	public void applyToAll(Consumer<BodyPart> action) {
		action.accept(this);
		forEachPart(action);
	}

	/** The bounding box of the points of the entries below this part, in world coordinates. */
	@Override
	public GeometryData getGeometry() {
		GeometryData box = new GeometryData();
		forEachEntry(entry -> box.include(entry.getGeometry()));
		return box;
	}

	/** The topmost part above this one (this part when it has no parent part). */
	public BodyPart getRoot() {
		return getBody();
	}

	/** The project file the part was read from or saved to, or null. */
	public Path getPath() {
		Path folder = getDirectory();
		return folder != null ? folder.resolve(getFileName()) : null;
	}

	/** Calls {@code action} for each entry below this part, at any depth, in tree order. */
	public void forEachEntry(Consumer<Column3> action) {
		visitChildren(child -> {
			if (child instanceof Column3) {
				action.accept((Column3) child);
			}
		});
	}

	/** Calls {@code action} for each element below this part (parts and entries), at any depth, in tree order. */
	public void visitChildren(Consumer<Project> action) {
		for (Project child : new ArrayList<>(this.children)) {
			action.accept(child);
			if (child instanceof BodyPart) {
				((BodyPart) child).visitChildren(action);
			}
		}
	}

	/** The entries of {@code element}: all entries below it for a part, the entry itself for an entry. */
	public static List<Column3> flatten(Project element) {
		List<Column3> result = new ArrayList<>();
		if (element instanceof BodyPart) {
			((BodyPart) element).forEachEntry(result::add);
		} else if (element instanceof Column3) {
			result.add((Column3) element);
		}
		return Collections.unmodifiableList(result);
	}

	/**
	 * The labels of the parts from {@code top} down to this one, each followed by "_": the prefix of the
	 * names of what this part holds. {@code top} itself is included when {@code withTop}; a null
	 * {@code top} means the root.
	 */
	public String getPrefix(Project top, boolean withTop) {
		List<String> labels = new ArrayList<>();
		for (BodyPart p = this; p != null; p = p.getParentPart()) {
			if (p == top) {
				if (withTop) {
					labels.add(0, p.getLabel());
				}
				break;
			}
			labels.add(0, p.getLabel());
		}
		StringBuilder prefix = new StringBuilder();
		for (String label : labels) {
			if (label != null && !label.isBlank()) {
				prefix.append(label).append(PREFIX_SEPARATOR);
			}
		}
		return prefix.toString();
	}

	/** The labels of the parts from the root down to this one, each followed by "_". */
	public String getPrefix() {
		return getPrefix(null, true);
	}

	/** The part's base transform: its frame relative to the part it is in (a copy). */
	public Matrix4 getBase() {
		return new Matrix4(this.base);
	}

	/** Sets the part's base transform: its frame relative to the part it is in. */
	public void setBase(Matrix4 base) {
		this.base = new Matrix4(base);
		markChanged();
	}

	/** The part's frame in the world: the frames of the parts it is in, then its own base transform (a new matrix). */
	public Matrix3 getLocalFrame() {
		BodyPart parent = getParentPart();
		return AngleCalculator.combine(parent != null ? parent.getLocalFrame() : null, this.base);
	}

	@Override
	public void collect(List<String> lines, int depth, Project root, ArrayList<Color> colors, Matrix3 matrix) {
		lines.add(indent(depth) + getLabel() + "\t" + colorIndex(colors));
		for (Project child : new ArrayList<>(this.children)) {
			child.collect(lines, depth + 1, root, colors, matrix);
		}
	}

	@Override
	public void collect(List<String> lines, int depth, Project root, Matrix3 matrix, String separator, boolean relative) {
		lines.add(indent(depth) + getLabel());
		for (Project child : new ArrayList<>(this.children)) {
			child.collect(lines, depth + 1, root, matrix, separator, relative);
		}
	}

	@Override
	public String getSummary() {
		return super.getSummary() + ", " + this.children.size() + " elements"
				+ (this.session != null ? "" : ", no session");
	}

	/** Sends {@code type} about the part, whose {@code property} changed, through its document, when it is in one. */
	public void fireEvent(EventType type, boolean later, Property2 property) {
		Document3 document = getContainer();
		if (document != null)
			document.fireEvent(type, this, later, property);
	}

	/** The document the part is in: that of its first entry with one; null when none. */
	public Document3 getContainer() {
		for (Column3 c : getColumns()) {
			if (c.getDocument() != null) return c.getDocument();
		}
		return null;
	}

	/** The topmost part this one is in (itself when it is at the top). */
	public BodyPart getBody() {
		BodyPart top = this;
		while (top.getParentPart() != null && top.getParentPart() != top) top = top.getParentPart();
		return top;
	}

	@Override
	public s getMatrix() {
		return new s(getPlacement(false));
	}

	@Override
	public s getWorldMatrix() {
		return new s(getPlacement(true));
	}

	/** The frame of the part: in the world ({@code world}, with its parents') or its own. */
	public Matrix3 getPlacement(boolean world) {
		Matrix3 frame = getLocalFrame();
		if (world && getParentPart() != null && getParentPart() != this) {
			return AngleCalculator.combine(getParentPart().getPlacement(true), this.base);
		}
		return frame;
	}

	/** The entries of this part at any depth, each paired with the part that holds it, in tree order. */
	public List<Pair<BodyPart, Column3>> getPairs() {
		List<Pair<BodyPart, Column3>> pairs = new ArrayList<>();
		forEachEntry(entry -> pairs.add(new Pair<>(entry.getParentPart(), entry)));
		return pairs;
	}

	/** The (part, entry) pair chosen for this part, or null. */
	public Pair<BodyPart, Column3> getSelectedPair() {
		return selectedPair;
	}

	/** Chooses a (part, entry) pair for this part (null: none). */
	@SuppressWarnings("unchecked")
	public void setSelectedPair(Pair<?, ?> pair) {
		selectedPair = (Pair<BodyPart, Column3>) pair;
	}

	/** The text of the property {@code key} of the part (such as a {@link DocProperty}), empty when it has none. */
	public String getText(Property key) {
		Object value = key.get(this);
		return value == null ? "" : value.toString();
	}

	/** The state of the part's document in the validation history ({@link DocProperty#STATE}), or null. */
	public String stateText() {
		Object value = DocProperty.STATE.get(this);
		return value == null ? null : value.toString();
	}

	/** A new project of the workspace to hold a document of this part, named after the part. */
	public Document3 newDocument() {
		return new Document3(getName(), DirectoryPaths.getInstance().root(), false);
	}

	/** The run the part is in: which kind of content ({@link VersionInfo2#value()}) is being processed on it. */
	public Run settings() {
		Object value = getValue(PROCESS);
		return new Run(value == null ? -1 : VersionInfo2.valueOf(value.toString()).value());
	}

	/** The run a part is in, {@code state} being the {@link VersionInfo2#value()} of the content, -1 for none. */
	public record Run(int state) {
	}
}
