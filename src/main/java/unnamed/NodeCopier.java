package unnamed;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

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
}
