package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Services.Matrix4;

/**
 * The content tree of a project: its main folder (the root part) and, inside it, a folder for each kind of
 * content ({@link VersionInfo2}), made when first asked for.
 */
public class NodeCopier {

	private final BodyPart mainFolder;
	private final Map<VersionInfo2, BodyPart> folders = new EnumMap<>(VersionInfo2.class);
	private final Map<String, Book> books = new HashMap<>();
	private TreeSource treeSource;

	/** An empty tree whose main folder is labelled {@code name}. */
	public NodeCopier(String name) {
		this.mainFolder = new BodyPart(AppContext2.getInstance());
		this.mainFolder.setLabel(name);
	}

	/** The root part of the project. */
	public BodyPart getMainFolder() {
		return this.mainFolder;
	}

	/**
	 * The part new content goes to: the part of the active layer of the main folder (see
	 * {@link LayerBuilder#getActiveLayer(boolean)}); without one, the main folder when {@code orMain}, else null.
	 */
	public BodyPart get(boolean orMain) {
		LayerBuilder layer = this.mainFolder.getLayerBuilder().getActiveLayer(orMain);
		return layer != null ? layer.getBody() : null;
	}

	/** Same as {@link #getFolder(VersionInfo2)}. */
	public BodyPart getPart(VersionInfo2 kind) {
		return getFolder(kind);
	}

	/** The folder of the main folder that holds the content of {@code kind}; made when it is missing. */
	public synchronized BodyPart getFolder(VersionInfo2 kind) {
		return this.folders.computeIfAbsent(kind, k -> {
			BodyPart folder = new BodyPart(AppContext2.getInstance());
			folder.setLabel(k.getTitle());
			this.mainFolder.add(folder);
			return folder;
		});
	}

	/** The book of the content of {@code kind}, titled as the kind; made empty when it is missing. */
	public synchronized Book getBook(VersionInfo2 kind) {
		return this.books.computeIfAbsent(kind.getTitle(), title -> new Book(this.books.size() + 1, title, kind.getVersion(), null));
	}

	/**
	 * A copy of the book titled {@code title}, with the id {@code id}, whose root also has {@code properties}; a new
	 * empty book of format {@code version} when the project has no book of that title.
	 */
	public synchronized Book copyBook(String title, String version, long id, PropertyMap properties) {
		Book original = this.books.get(title);
		return original != null ? original.copy(id, properties) : new Book(id, title, version, properties);
	}

	/** The source of the tree of the project's content that tree tables show. */
	public synchronized TreeSource getTreeSource() {
		if (this.treeSource == null) {
			this.treeSource = new TreeSource(this);
		}
		return this.treeSource;
	}

	/**
	 * A new part labelled {@code label} in {@code parent}, placed at {@code index} among its parts, with the base
	 * transform {@code base} (null keeps none).
	 */
	public BodyPart createGroup(String label, int index, BodyPart parent, Matrix4 base) {
		BodyPart group = new BodyPart(AppContext2.getInstance());
		group.setLabel(label);
		group.setCreated(new Date());
		if (base != null) {
			group.setBase(base);
		}
		List<BodyPart> parts = new ArrayList<>();
		parent.forEachChild(parts::add);
		parent.add(group);
		for (BodyPart later : parts.subList(Math.min(Math.max(index, 0), parts.size()), parts.size())) {
			parent.add(later);
		}
		return group;
	}

	/** A copy of {@code book} under its own id, whose root also has {@code properties} and {@code attributes}. */
	public static Book copy(Book book, NodeProperties properties, PropertyMap attributes) {
		Book copy = book.copy(book.getId(), properties);
		copy.getRootProperties().putAll(attributes);
		return copy;
	}

	/**
	 * A node copied from {@code source}: tagged as {@code target}, with {@code target}'s values, then
	 * {@code source}'s (over them with {@code replace}, else only where {@code target} has none), then
	 * {@code attributes}. With {@code deep} the property maps among the values are copied, else shared.
	 * {@code listener} is not used.
	 */
	public static NodeProperties copy(NodeProperties source, NodeProperties target, boolean replace, PropertyMap attributes,
			boolean deep, CopyListener listener) {
		NodeProperties copy = new NodeProperties(target);
		for (Map.Entry<Object, Object> entry : source.entrySet()) {
			if (!replace && copy.get(entry.getKey()) != null)
				continue;
			Object value = deep && entry.getValue() instanceof PropertyMap map ? new PropertyMap(map) : entry.getValue();
			copy.put(entry.getKey(), value);
		}
		copy.putAll(attributes);
		return copy;
	}

	/** A copy of {@code item} as a box over its extents, in its document, named {@code name}. */
	public static Column3 copy(Column3 item, String name) {
		Cuboid copy = new Cuboid(App.getInstance(), item.getDocument(), item.getGeometry());
		copy.setName(name, false);
		return copy;
	}

	/** Whether {@code book} is one of the project's books. */
	public synchronized boolean contains(Book book) {
		return this.books.containsValue(book);
	}

	/**
	 * The root book of the project, the book of its imported files; made when it is missing and {@code create} is
	 * set, else null then.
	 */
	public synchronized Book getNode(boolean create) {
		return create ? getBook(VersionInfo2.ImportedFiles) : this.books.get(VersionInfo2.ImportedFiles.getTitle());
	}

	/** Puts {@code book} as the root book, or takes the root book away when it is null; {@code notify} redraws. */
	public synchronized void setNode(Book book, boolean notify) {
		if (book == null)
			this.books.remove(VersionInfo2.ImportedFiles.getTitle());
		else
			this.books.put(VersionInfo2.ImportedFiles.getTitle(), book);
		if (notify)
			this.mainFolder.refresh();
	}
}
