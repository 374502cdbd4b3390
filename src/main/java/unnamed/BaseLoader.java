package unnamed;

import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import Services.Matrix3;

/**
 * The base of the readers of model streams: the options of a read ({@link #setOptions}), the log it reports to
 * ({@link #getSession()}), the format the stream declares, and what it read ({@link #getContents()}).
 */
public abstract class BaseLoader {

	/** The options of the read. */
	protected LoadOptions settings = new LoadOptions();
	/** The name and variant of the format the stream declares. */
	protected String formatName;
	protected String formatVariant;
	/** The parts read, by their key. */
	protected final PropertyMap results = new PropertyMap();
	/** The transformation applied to every item read: none, the items keep the coordinates their stream gives. */
	protected static final Matrix3 transformation = null;
	/** The values the items of a stream share while it is read (see {@link #prepareItem}). */
	protected final PropertyMap readerState = new PropertyMap();
	/** The project the stream's file is bound to, or null. */
	protected Project2 project;
	private final CacheItem session;

	/** A loader that reports to an item of its own. */
	protected BaseLoader() {
		this.session = ItemHost.createProgress(null, getClass().getSimpleName(), -1f);
	}

	/** A loader that reports to {@code log}. */
	protected BaseLoader(ProgressLog log) {
		this.session = log;
	}

	/** The log the read reports to. */
	public CacheItem getSession() {
		return session;
	}

	public void setOptions(LoadOptions options) {
		this.settings = options;
	}

	/** The parts read, by their key. */
	public PropertyMap getContents() {
		return results;
	}

	/** The files the items read refer to (their {@link Project#FILE} property), by the item's name. */
	public Map<String, String> getReferences() {
		Map<String, String> files = new LinkedHashMap<>();
		for (Map.Entry<Object, Object> entry : results.entries()) {
			if (entry.getValue() instanceof BodyPart body) {
				body.forEachEntry(c -> {
					if (c.getValue(Project.FILE) != null)
						files.put(c.getName(), String.valueOf(c.getValue(Project.FILE)));
				});
			}
		}
		return files;
	}

	/** The files of the shared-data archive the items were read with, by group ({@link LoadOptions#indexEntries}). */
	public Map<String, List<IndexEntry>> getAttachments() {
		return settings.indexEntries;
	}

	/** The root of the node tree the stream described; null for a loader that reads no tree. */
	public TreeNode2 getRoot() {
		return null;
	}

	/** A handle on this loader. */
	public LoaderHandle createHandle() {
		return new LoaderHandle(this);
	}

	/**
	 * Reads the stream {@code input} ({@link #load}); a loader keeps the parts it reads in {@link #getContents()}.
	 * With the options' {@link LoadOptions#readOnly}, the entries read are locked against editing.
	 */
	public void read(CacheReader input) throws Exception {
		BodyPart read = load(input);
		if (read != null && settings.readOnly)
			read.forEachEntry(entry -> entry.setFlag(Column3.LOCKED, true));
	}

	/**
	 * Reads the stream {@code input} into parts and gives the top one; null for a loader that reads no stream, as
	 * the base does.
	 */
	public BodyPart load(CacheReader input) throws Exception {
		return null;
	}

	/** Reads the text form of a stream; the base reads none. */
	public void read(InputStreamReader reader) throws Exception {
	}

	/** Notes, before an item of {@code input} is read, where it starts and its number. */
	protected void prepareItem(CacheReader input, RenameOptions counter, PropertyMap state, CacheItem log) {
		counter.advance();
		state.put(Integer.valueOf(counter.get()), Long.valueOf(input.getPosition()));
	}
}
