package unnamed;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * An entry of a tagged cache file ({@link FileNode} holds one in each node of the file's tree): data of one
 * {@link DataType}, the range of bytes it takes in the file, the bindings it was made in and its index. An entry can
 * be linked to an entry of the same data that comes before it: then it names that entry instead of holding the
 * data again.
 */
public abstract class CacheEntry2 {

	private final ByteRange bounds;
	private Bindings bindings;
	private FileNode node;
	private long index;
	private boolean linked;
	private boolean loaded = true;

	public CacheEntry2() {
		this(0, 0);
	}

	/** An entry made in {@code context}. */
	public CacheEntry2(Bindings context) {
		this();
		this.bindings = context;
	}

	/** An entry of the bytes from {@code start} to {@code end}. */
	public CacheEntry2(long start, long end) {
		bounds = new ByteRange(start, end);
	}

	/** An entry made in {@code bindings}, that starts at {@code offset}, with the index {@code index}. */
	public CacheEntry2(Bindings bindings, long offset, long index) {
		this(offset, offset);
		this.bindings = bindings;
		this.index = index;
	}

	/** A copy of {@code entry}, in no node. */
	public CacheEntry2(CacheEntry2 entry) {
		this(entry.bounds.getOffset(), entry.bounds.getOffset() + entry.bounds.getLength());
		bindings = entry.bindings;
		index = entry.index;
		linked = entry.linked;
		loaded = entry.loaded;
	}

	/** A copy of this entry, in no node. */
	public abstract CacheEntry2 copy();

	/** The tag of the entry. */
	public abstract DataType getDataType();

	/** How lookups by type end: 0 looks once more past a node without parent, any other value stops there. */
	public static int getDepth() {
		return 1;
	}

	public Bindings getBindings() {
		return bindings;
	}

	/** Puts the entry in {@code node}. */
	public void attach(FileNode node) {
		this.node = node;
	}

	/** The range of bytes the entry takes in its file. */
	public ByteRange getRange() {
		return bounds;
	}

	public void setBounds(long start, long end) {
		bounds.set(start, end);
	}

	/** The number of the entry in its file. */
	public long getIndex() {
		return index;
	}

	public String getLabel() {
		return getDataType().name() + " " + index;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** Whether the entry names an entry of the same data instead of holding it. */
	public boolean isLinked() {
		return linked;
	}

	/** The entry of the parent node, or null. */
	public CacheEntry2 getParent() {
		FileNode parent = node == null ? null : node.getParent();
		return parent == null ? null : parent.getData();
	}

	public boolean hasParent() {
		return getParent() != null;
	}

	/** The topmost entry above this one. */
	public CacheEntry2 getRoot() {
		CacheEntry2 entry = this;
		while (entry.getParent() != null)
			entry = entry.getParent();
		return entry;
	}

	/**
	 * Takes the first entry of the tree before this one that {@link #matches} it as its base.
	 *
	 * @return whether one was found and taken
	 */
	public boolean resolveParent() {
		if (node == null)
			return false;
		FileNode root = node;
		while (root.getParent() != null)
			root = root.getParent();
		for (FileNode other : root.findAll(n -> n.hasData(), false)) {
			if (other == node)
				return false;
			CacheEntry2 entry = other.getData();
			if (!entry.isLinked() && matches(entry))
				return setBase(entry);
		}
		return false;
	}

	/** Whether {@code entry} holds the same kind of data as this one. */
	public boolean matches(CacheEntry2 entry) {
		return entry != null && entry.getDataType() == getDataType();
	}

	/**
	 * Takes {@code entry} as the entry whose data this one names.
	 *
	 * @return whether it was taken; a plain entry has no base
	 */
	protected boolean setBase(CacheEntry2 entry) {
		return false;
	}

	/** A copy of the entry. */
	protected CacheEntry2 duplicate() {
		return copy();
	}

	/** The file that the entry's tree was read from, or null. */
	public File getOrigin() {
		NodeHolder holder = node == null ? null : node.getHolder();
		return holder == null ? null : holder.getFile();
	}

	/** Whether the entry is not backed by a file it was read from. */
	public boolean isDetached() {
		return getOrigin() == null;
	}

	/** Whether the data of the entry is the content of a file. */
	public boolean isFileBacked() {
		return false;
	}

	/** Opens the file the entry was read from, at its start. */
	public InputStream openStream(boolean buffered) throws IOException {
		InputStream in = new FileInputStream(getOrigin());
		return buffered ? new BufferedInputStream(in) : in;
	}

	/** The parts the entry is made of, by their type. */
	public Components getComponents() {
		return new Components(this);
	}

	/**
	 * Writes the entry's index and whether it is linked.
	 *
	 * @return whether it was written
	 */
	public boolean write(DataOutputStream out) throws IOException {
		out.writeInt((int) index);
		out.writeBoolean(linked);
		return true;
	}

	/**
	 * Writes the first {@code size} bytes of {@code file}.
	 *
	 * @return whether they were all written
	 */
	protected boolean writeFileData(DataOutputStream out, long size, File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return IOUtils.copyLarge(in, out, 0, size) == size;
		}
	}

	/**
	 * Reads what {@link #write} wrote; the entry's range starts where it was read from.
	 *
	 * @return whether it was read
	 */
	public boolean read(CacheReader in) throws IOException {
		long start = in.getPosition();
		index = in.readInt();
		linked = in.readBoolean();
		bounds.set(start, in.getPosition());
		return true;
	}

	@Override
	public String toString() {
		return getLabel() + " " + bounds;
	}

	/** The objects an entry is made of: the entry, its bindings and its node. */
	public static final class Components {

		private final CacheEntry2 entry;

		Components(CacheEntry2 entry) {
			this.entry = entry;
		}

		/** The first of the entry, its bindings and its node that is a {@code type}; null for none. */
		public <T> T get(Class<T> type) {
			for (Object part : new Object[] { entry, entry.bindings, entry.node })
				if (type.isInstance(part))
					return type.cast(part);
			return null;
		}
	}
}
