package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A buffer of converted points of one node on its way from the pipeline to the entry cache. A point takes
 * {@link ChunkNode#SAMPLE_BYTES} bytes: x, y and z as floats, then its colour and its extra value.
 */
public class CacheChunk {
	public String name;
	public final ByteBuffer buffer;
	public boolean first;
	public boolean last;
	private final int capacity;
	private Source2 node;
	private int processed;

	/**
	 * @param name     the name of the node the points belong to
	 * @param buffer   the buffer the points are written to
	 * @param capacity the points the buffer holds
	 */
	public CacheChunk(String name, ByteBuffer buffer, int capacity) {
		this.name = name;
		this.buffer = buffer;
		this.capacity = capacity;
	}

	/** Empties the chunk for another use. */
	public void reset() {
		buffer.clear();
		name = "";
		first = false;
		last = false;
		node = null;
		processed = 0;
	}

	/** Starts filling the chunk with points of {@code node}. */
	void start(Source2 node, boolean first) {
		reset();
		this.node = node;
		this.name = node.getName();
		this.first = first;
	}

	/** Whether another point fits. */
	boolean hasRoom() {
		return buffer.position() / ChunkNode.SAMPLE_BYTES < capacity && buffer.remaining() >= ChunkNode.SAMPLE_BYTES;
	}

	/** Writes a point. */
	void put(NodeKind point) {
		buffer.putFloat(point.x()).putFloat(point.y()).putFloat(point.z()).putInt(point.color()).putInt(point.extra());
	}

	/**
	 * Moves the chunk's points to its node: to the node's cache file when it has one already, else to the node's
	 * entry in {@code cache}.
	 *
	 * @param scratch a buffer at least as large as the chunk
	 * @return the bytes that went to the cache
	 */
	public int copyInto(Map<Source2, CacheEntry> cache, byte[] scratch) throws IOException {
		int length = buffer.position();
		ByteBuffer data = buffer.duplicate();
		data.flip();
		data.get(scratch, 0, length);
		if (node.getCacheFile().exists()) {
			try (OutputStream out = new FileOutputStream(node.getCacheFile(), true)) {
				out.write(scratch, 0, length);
			}
			processed = length;
			return 0;
		}
		cache.computeIfAbsent(node, CacheEntry::new).append(scratch, length);
		return length;
	}

	/** The bytes written straight to the node's cache file. */
	public int processedSize() {
		return processed;
	}

	/** The bytes the chunk holds. */
	public int totalSize() {
		return buffer.position();
	}

	/** Appends the entry's points to the node's cache file and empties the entry. */
	public static void evict(Source2 node, OutputStream out, CacheEntry entry) throws IOException {
		if (out != null) {
			entry.writeTo(out);
		} else {
			node.getCacheFile().getParentFile().mkdirs();
			try (OutputStream file = new FileOutputStream(node.getCacheFile(), true)) {
				entry.writeTo(file);
			}
		}
		entry.clear();
	}
}
