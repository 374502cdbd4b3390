package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Observer;

import Services.Point32;

/**
 * An image node of a project (a photo, a plan or a page, with the nodes below it) as the windows and exports
 * of the program see it. The project's model provides the nodes.
 */
public interface Image2 {

	/** The name of the node. */
	String getName();

	/** The title shown for the node. */
	String getTitle();

	/** The project the node belongs to, or null when it belongs to none. */
	CoordinateConverter getDocument();

	/** The folder the node's relative paths are taken against. */
	Path getBaseDirectory();

	/**
	 * Where the image file {@code path} of a layer in {@code state} lies: a relative path is taken against
	 * {@link #getBaseDirectory()}.
	 */
	default Path resolve(Path path, LayerState state) {
		return path == null || path.isAbsolute() ? path : getBaseDirectory().resolve(path);
	}

	/** The path of the node's page, relative to {@link #getBaseDirectory()}; null or empty when it has none. */
	String getPagePath();

	/** The nodes below this one, in order. */
	List<Image2> getChildren();

	/** The file entries linked from the node, in order. */
	List<FileEntry2> getEntries();

	/** What the node stands for: a node made from an image file, unless it says otherwise. */
	default ImageType getType() {
		return ImageType.IMAGE;
	}

	/** Where the node stands along its parent's extent (0..1). */
	double getPosition();

	/** Whether the node is shown in an image viewer (rather than as a page). */
	boolean isViewable();

	/** The node shown instead of this one on a touch screen. */
	Image2 getTouchScreenNode();

	/**
	 * Writes the node to {@code file} in {@code format}, logging into {@code log}.
	 *
	 * @return whether the file was written
	 */
	boolean exportTo(ExportFormat format, Path file, CacheItem log);

	/** The small picture that stands for the node in lists. */
	Thumbnail getThumbnail();

	/** Where the node stands: the middle of the stations of its files, or null when it has none. */
	default Point32 getLocation() {
		Geometry2 range = extent();
		return range == null ? null : range.getCenter();
	}

	/** How far the stations of the node's files spread (the diagonal of their box); 0 when it has none. */
	default double getSize() {
		Geometry2 range = extent();
		return range == null ? 0 : range.getDiagonal();
	}

	private Geometry2 extent() {
		if (getEntries().isEmpty())
			return null;
		Geometry2 range = new Geometry2();
		for (FileEntry2 entry : getEntries())
			range.extend(entry.getPosition().x, entry.getPosition().y, entry.getPosition().z);
		return range;
	}

	/** Whether the node is made from a source file: it has a page path. */
	default boolean hasSource() {
		return getPagePath() != null && !getPagePath().isEmpty();
	}

	/** The source file the node is made from (its page path), or null when it has none. */
	default ViewModel3 getSource() {
		return hasSource() ? this::getPagePath : null;
	}

	/** How the labels of the node are drawn in the views. */
	default ViewSettings getViewSettings() {
		return ViewSettings.of(this);
	}

	/** How the node is shown in a view. */
	default ViewMode getViewState() {
		return ViewMode.DEFAULT;
	}

	/**
	 * Lets {@code observer} follow the property {@code event} of the node. The properties of a node made from a
	 * file do not change, so such a node keeps no observer.
	 */
	default void addPropertyObserver(NodeEvent event, Observer observer) {
	}

	/** Stops {@code observer} following the property {@code event} of the node. */
	default void removePropertyObserver(NodeEvent event, Observer observer) {
	}
}
