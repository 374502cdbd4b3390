package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

import Services.Matrix3;
import Services.Point33;

/**
 * A project open in this run. The open projects are known by their folder, so a project is open once at most.
 */
public class Project3 {

	/** The name of the file that describes a project, in its folder. */
	public static final String PROJECT_FILE = "project.xml";

	private static final Map<Path, Project3> OPEN = new ConcurrentHashMap<>();

	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final int id = NEXT_ID.incrementAndGet();
	private final CoordinateConverter info;
	private final Images images = new Images();
	private boolean modified;

	private Project3(CoordinateConverter info) {
		this.info = info;
	}

	/**
	 * The open project in the folder of {@code info}.
	 *
	 * @param open whether the project is opened when it is not open yet
	 * @return the project, or null when it is not open (and {@code open} is false) or {@code info} has no folder
	 */
	public static Project3 find(CoordinateConverter info, boolean open) {
		Path folder = info.getWorkDirectory();
		if (folder == null)
			return null;
		Path key = folder.toAbsolutePath().normalize();
		return open ? OPEN.computeIfAbsent(key, k -> new Project3(info)) : OPEN.get(key);
	}

	/** The projects open in this run. */
	public static Collection<Project3> getOpen() {
		return OPEN.values();
	}

	/** Whether an open project shows {@code entry}. */
	public static boolean isAccessible(FileEntry2 entry) {
		return getOpen().stream().anyMatch(project -> project.contains(entry.getId()));
	}

	/** A point as the text shown for coordinates: "x y z" with 3 decimals. */
	public static String format(Point33 p) {
		return String.format(Locale.ROOT, "%.3f %.3f %.3f", p.x, p.y, p.z);
	}

	/** The name, folders and coordinate reference of the project. */
	public CoordinateConverter getConverter() {
		return info;
	}

	/** What the program knows of the project: its name, folders, coordinate reference and whether it is locked. */
	public ActiveProjectInfo getSettings() {
		return new ActiveProjectInfo(info.getName(), info.getRootPath(), info.getTransform(false));
	}

	/** The number of the project among those opened in this run, from 1. */
	public int getId() {
		return id;
	}

	/** The project's name. */
	public String getName() {
		return info.getName();
	}

	/** Marks the project as having changes that are not saved (or as saved). */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Writes the project file ({@value #PROJECT_FILE}) in the project's folder: the id of each entry of its image
	 * nodes, in their order; the project is then saved.
	 *
	 * @return false when it cannot be written (told to {@code log})
	 */
	public boolean save(ProgressLog log) {
		Properties file = new Properties();
		images.visit(image -> {
			image.getEntries().forEach(entry -> file.setProperty("entry." + file.size(), entry.getId()));
			return true;
		});
		Path path = info.getWorkDirectory().resolve(PROJECT_FILE);
		try (OutputStream out = Files.newOutputStream(path)) {
			file.storeToXML(out, getName());
		} catch (IOException e) {
			log.exception(e);
			return false;
		}
		modified = false;
		log.info(getName() + " saved");
		return true;
	}

	/** The first node at the top of the project, or null when it has none. */
	public Image2 getRootNode() {
		return images.top.isEmpty() ? null : images.top.get(0);
	}

	/** The image nodes of the project. */
	public Images getImages() {
		return images;
	}

	/** The image node named {@code key}, or null when there is none (or the key is null). */
	public Image2 getImage(String key) {
		Image2[] found = new Image2[1];
		if (key != null) {
			images.visit(image -> {
				if (key.equals(image.getName())) {
					found[0] = image;
					return false;
				}
				return true;
			});
		}
		return found[0];
	}

	/** The file entry number {@code index} (from 0) of the project's image nodes, in their order, or null. */
	public FileEntry2 findEntry(int index) {
		List<FileEntry2> entries = new ArrayList<>();
		images.visit(image -> {
			entries.addAll(image.getEntries());
			return entries.size() <= index;
		});
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	/** The file entry of the project named {@code name}, or given by its path; null when there is none. */
	public FileEntry2 findEntry(String name) {
		List<FileEntry2> found = new ArrayList<>();
		images.visit(image -> {
			image.getEntries().stream().filter(entry -> name.equals(entry.getName()) || name.equals(entry.describe()))
					.findFirst().ifPresent(found::add);
			return found.isEmpty();
		});
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Adds a node for each image file of the project's folder that no node shows yet; the log of {@code task}
	 * is told what is done.
	 */
	public void load(Task2 task) {
		try (Stream<Path> files = Files.list(info.getWorkDirectory())) {
			files.filter(Files::isRegularFile)
					.filter(file -> ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(file.toString())).hasNext())
					.map(file -> new FileEntry2(file, null))
					.filter(entry -> findEntry(entry.describe()) == null)
					.forEach(entry -> addImage(entry, null, false, task.getLog()));
		} catch (IOException e) {
			task.getLog().fail(Log.describe(e));
		}
	}

	/** Whether an image node of the project shows the file entry of id {@code id}. */
	public boolean contains(String id) {
		return !images.visit(image -> image.getEntries().stream().noneMatch(entry -> entry.getId().equals(id)));
	}

	/**
	 * Adds a node for the image file {@code source}, below {@code parent} (at the top when null).
	 *
	 * @param replace whether a node of the same file is replaced; otherwise that node is kept
	 * @param log     told what is done
	 * @return the node of the file
	 */
	public Image2 addImage(FileEntry2 source, Image2 parent, boolean replace, ProgressLog log) {
		List<Image2> siblings = parent instanceof FileImage node ? node.children : images.top;
		for (Image2 image : siblings) {
			if (image.getEntries().stream().anyMatch(entry -> entry.getId().equals(source.getId()))) {
				if (!replace) {
					log.info(source.getName() + " is already in " + getName());
					return image;
				}
				siblings.remove(image);
				AppContext2.getInstance().fireNodeRemoved(image);
			}
		}
		FileImage node = new FileImage(info, source);
		siblings.add(node);
		modified = true;
		log.info(source.getName() + " added to " + getName() + (parent != null ? " below " + parent.getName() : ""));
		return node;
	}

	/** The image nodes of a project, in the order they were added, each followed by the nodes below it. */
	public static final class Images {

		private final List<Image2> top = new CopyOnWriteArrayList<>();

		private Images() {
		}

		/**
		 * Gives each node to {@code visitor} until it answers false.
		 *
		 * @return whether every node was visited
		 */
		public boolean visit(Predicate<Image2> visitor) {
			return visit(top, visitor);
		}

		private static boolean visit(List<Image2> nodes, Predicate<Image2> visitor) {
			for (Image2 node : nodes) {
				if (!visitor.test(node) || !visit(node.getChildren(), visitor)) {
					return false;
				}
			}
			return true;
		}
	}

	/** An image node made from an image file. */
	private static final class FileImage implements Image2 {

		private final CoordinateConverter document;
		private final FileEntry2 source;
		private final List<Image2> children = new CopyOnWriteArrayList<>();
		private final Thumbnail thumbnail = new Thumbnail();

		FileImage(CoordinateConverter document, FileEntry2 source) {
			this.document = document;
			this.source = source;
		}

		@Override
		public String getName() {
			return source.getName();
		}

		@Override
		public String getTitle() {
			return source.getName();
		}

		@Override
		public CoordinateConverter getDocument() {
			return document;
		}

		@Override
		public Path getBaseDirectory() {
			return source.getPath().getParent();
		}

		@Override
		public String getPagePath() {
			return null;
		}

		@Override
		public List<Image2> getChildren() {
			return children;
		}

		@Override
		public List<FileEntry2> getEntries() {
			return new ArrayList<>(List.of(source));
		}

		@Override
		public double getPosition() {
			return 0;
		}

		@Override
		public boolean isViewable() {
			return true;
		}

		@Override
		public Image2 getTouchScreenNode() {
			return this;
		}

		/** An image file is no model: it is not written in a model format (logged). */
		@Override
		public boolean exportTo(ExportFormat format, Path file, CacheItem log) {
			log.error(getName() + " is an image: it cannot be written as " + format);
			return false;
		}

		@Override
		public Thumbnail getThumbnail() {
			return thumbnail;
		}

		@Override
		public String toString() {
			return getName();
		}
	}

	/**
	 * The frame of the project's item whose id is {@code id} (its transform), which saved points may be given
	 * relative to; null when the project has no such item.
	 */
	public Matrix3 resolve(String id) {
		if (id != null && info instanceof Document3 document) {
			for (Column3 item : document.getItems()) {
				if (id.equals(String.valueOf(item.getId()))) {
					return new Matrix3(item.getTransform());
				}
			}
		}
		return null;
	}
}
