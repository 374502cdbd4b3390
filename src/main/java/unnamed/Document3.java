package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point32;

/**
 * A project: a named folder under a root folder, with its coordinate reference (from the project's local
 * coordinates to the world) and its content tree. Its positions are kept in local coordinates; its own
 * coordinate format ({@link #getActiveFormat()}) stands for them among the other formats.
 */
public class Document3 extends CoordinateConverter implements ProjectFile, Selector {

	/** The project's items (see {@link #addItem}). */
	private final List<Column3> items = new CopyOnWriteArrayList<>();

	/**
	 * A project with local coordinates equal to world ones.
	 *
	 * @param name    the project name; null for the name of {@code rootDir}
	 * @param rootDir the folder that holds the project folder
	 * @param create  whether the project folder is made when it is missing
	 * @throws UncheckedIOException when the folder cannot be made
	 */
	public Document3(String name, Path rootDir, boolean create) {
		super(name != null ? name : String.valueOf(rootDir.getFileName()), rootDir, null);
		if (create) {
			try {
				Files.createDirectories(getWorkDirectory());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The version of the program that works on the project. */
	public String getVersion() {
		return SystemInfo.getVersionInfo();
	}

	/** The layer of the project's main folder: the root of the project's layers. */
	public LayerBuilder getLayerManager() {
		return getNodeCopier().getMainFolder().getLayerBuilder();
	}

	/** The project as what its events go through. */
	public Selector getSelector() {
		return this;
	}

	/** The content of the project by kind and time. */
	public Project5 getStore() {
		return new Project5(getNodeCopier());
	}

	/** The active layer of the main folder, else the main folder's. */
	@Override
	public LayerBuilder getLayer() {
		return getLayerManager().getActiveLayer(true);
	}

	@Override
	public LayerBuilder createLayer(String label, int index, long time, Matrix4 base) {
		NodeCopier tree = getNodeCopier();
		BodyPart group = tree.createGroup(label, index, tree.getMainFolder(), base);
		group.setTimestamp(new Date(time), false);
		return group.getLayer();
	}

	/** Same as {@link #getNodeCopier()}. */
	public NodeCopier getPartRoot() {
		return getNodeCopier();
	}

	/** The layers of the project's parts, by the id of their part. */
	public LayerRegistry getStyles() {
		return new LayerRegistry(getNodeCopier().getMainFolder());
	}

	/** The project's items, in their order. */
	public List<Column3> getItems() {
		return items;
	}

	/**
	 * The item files of the project: the files in its own folder, each with that folder relative to the root
	 * folder; none while the project has no folder or it cannot be read.
	 */
	public List<ItemInfo> getItemInfos() {
		Path folder = getWorkDirectory();
		if (folder == null)
			return List.of();
		Path directory = getRootPath().relativize(folder);
		try (Stream<Path> files = Files.list(folder)) {
			return files.filter(Files::isRegularFile).sorted()
					.map(file -> new ItemInfo(directory, file.getFileName().toString())).toList();
		} catch (IOException e) {
			return List.of();
		}
	}

	/** The item of the project numbered {@code id} (see {@link Column3#getId()}), or null. */
	public Column3 getNode(long id) {
		for (Column3 item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	/** The number of the item selected last (see {@link App#select(Column3)}), or -1 while none is. */
	public long getActiveNodeId() {
		return App.getProject() instanceof Column3 item ? item.getId() : -1;
	}

	/** What manages the project's items: the project itself (see {@link #addItem}, {@link #removeItem}). */
	public Document3 getItemManager() {
		return this;
	}

	/** What the project's item events go through: the project itself (see {@link #fire}). */
	public Document3 getEventBus() {
		return this;
	}

	/**
	 * Adds {@code item} to the project: to the part of {@code layer} when given, and at {@code order} among the
	 * project's items (-1: last).
	 *
	 * @param flags      the switches the item is added with (a pipe keeps them), or null
	 * @param select     whether the item is selected (see {@link App#select(Column3)})
	 * @param sharedData the file the item's data is shared with (kept as its {@link Project#FILE} property), or null
	 */
	public void addItem(Column3 item, LayerBuilder layer, Transform flags, boolean select, int order, File sharedData) {
		item.setDocument(this);
		if (flags != null && item instanceof DecimalResult) {
			((DecimalResult) item).setFlags(flags);
		}
		if (sharedData != null) {
			item.setProperty(Project.FILE, sharedData.getPath(), false);
		}
		if (layer != null && item.getParentPart() != layer.getBody()) {
			layer.getBody().addColumn(item);
		}
		this.items.remove(item);
		this.items.add(order < 0 || order > this.items.size() ? this.items.size() : order, item);
		if (select) {
			App.getInstance().select(item);
		}
	}

	/** What takes the items that a read hands over from its own thread (see {@link #submit}): the project itself. */
	public Document3 getWorker() {
		return this;
	}

	/**
	 * Takes {@code item}, read off the event thread, into the project: it is added as {@link #addItem} adds it, on
	 * the event thread, after the items handed over before it. The item's data stays in {@code sharedData}, so the
	 * index of that archive ({@code indexEntries}, its files by group) is not needed to add it.
	 */
	public void submit(Column3 item, LayerBuilder layer, Transform flags, boolean select, int order, File sharedData,
			Map<String, List<IndexEntry>> indexEntries) {
		SwingUtilities.invokeLater(() -> addItem(item, layer, flags, select, order, sharedData));
	}

	/** Takes {@code item} out of the project and out of its part; whether it was in the project. */
	public boolean removeItem(Column3 item) {
		boolean removed = this.items.remove(item);
		if (removed) {
			if (item.getParentPart() != null) {
				item.getParentPart().remove(item);
			}
			item.setDocument(null);
		}
		return removed;
	}

	/**
	 * Tells the views what happened: the part of {@code source} (a layer or a part, else nothing) and
	 * {@code changed} are drawn again, now or, when {@code later}, on the event thread after the events waiting.
	 */
	@Override
	public void fireEvent(EventType type, Object source, boolean later, Object data) {
		fire(type, source, later, data instanceof Column3 ? new Column3[] { (Column3) data } : new Column3[0]);
	}

	public void fire(EventType type, Object source, boolean later, Column3... changed) {
		Runnable refresh = () -> {
			Log.logger.trace("{}: {} {}", getName(), type, source);
			BodyPart part = source instanceof LayerBuilder ? ((LayerBuilder) source).getBody()
					: source instanceof BodyPart ? (BodyPart) source : null;
			if (part != null) {
				part.refresh();
			}
			for (Column3 item : changed != null ? changed : new Column3[0]) {
				if (item != null) {
					item.refreshView();
				}
			}
		};
		if (later) {
			SwingUtilities.invokeLater(refresh);
		} else {
			refresh.run();
		}
	}

	/** The coordinate format of this project: its local coordinates. */
	public ImportFormat getActiveFormat() {
		return new FormatSpec(null, getTransform(false), FormatKind.PROJECT, getName(), null);
	}

	/** The local point (x, y, z) in the coordinates of the format {@code spec} (a new point). */
	public Point32 resolve(double x, double y, double z, FormatSpec spec) {
		Point32 p = convert(new Point32(x, y, z), true);
		Matrix3 fromWorld = AngleCalculator.inverse(spec.getFormatTransform());
		fromWorld.transform(p);
		return p;
	}

	/** The file that describes the project, in its folder ({@value Project3#PROJECT_FILE}). */
	@Override
	public Path getPath() {
		return getWorkDirectory().resolve(Project3.PROJECT_FILE);
	}

	/** Same as {@link #getPath()}. */
	public Path getFilePath() {
		return getPath();
	}

	/** The project as it is open in this run (opened when it is not yet). */
	public Project3 getProject() {
		return Project3.find(this, true);
	}

	/** The job the document is open in: the session's main window (none while no window is shown). */
	public Job getJob() {
		return new Job(App2.getInstance().getFrame());
	}

	/** Same as {@link #getEventBus()}. */
	public Document3 getEvents() {
		return getEventBus();
	}

	/**
	 * The project of the file {@code path}, as a {@code kind}: when the file exists and has the suffix {@code type};
	 * else null.
	 */
	public static <T> T findDocument(Path path, Class<T> kind, String type) {
		if (!Files.isRegularFile(path) || !path.getFileName().toString().endsWith("." + type))
			return null;
		FileEntry3 entry = FileEntry3.open(path, false);
		return kind.isInstance(entry) ? kind.cast(entry) : null;
	}

	/**
	 * Writes the project file {@code path} with the text {@code template} where it is not there yet, and gives its
	 * project as a {@code kind} (see {@link #findDocument}); null when the file cannot be written.
	 */
	public static <T> T create(Path path, Class<T> kind, String template) {
		try {
			if (!Files.exists(path))
				Files.writeString(path, template);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		return findDocument(path, kind, FileEntry3.FILE_TYPE);
	}
}
