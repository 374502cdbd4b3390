package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The points of one node of the conversion tree held in memory until they are written: entries sort by size, the
 * smallest first.
 */
public class CacheEntry implements Comparable<CacheEntry> {
	private final Source2 node;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public CacheEntry(Source2 node) {
		this.node = node;
	}

	/** The node whose points the entry holds. */
	public Source2 getNode() {
		return node;
	}

	/** The bytes held. */
	public int size() {
		return data.size();
	}

	/** Adds {@code length} bytes of {@code bytes}. */
	void append(byte[] bytes, int length) {
		data.write(bytes, 0, length);
	}

	/** Writes the bytes held to {@code out}. */
	public void writeTo(OutputStream out) throws IOException {
		data.writeTo(out);
	}

	/** Drops the bytes held. */
	void clear() {
		data.reset();
	}

	@Override
	public int compareTo(CacheEntry other) {
		return Integer.compare(size(), other.size());
	}
}
