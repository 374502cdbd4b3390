package unnamed;

import java.nio.file.Path;

/**
 * How the points of a converted cloud are stored: the bytes a point takes and the cache file they go to.
 */
public enum PointFormat {
	/** x, y and z as floats, a colour and an extra value. */
	STANDARD(ChunkNode.SAMPLE_BYTES, "cache.bin");

	private final int pointSize;
	private final String storage;

	PointFormat(int pointSize, String storage) {
		this.pointSize = pointSize;
		this.storage = storage;
	}

	/** The bytes a point takes. */
	public int getPointSize() {
		return pointSize;
	}

	/** The cache file, relative to the destination folder. */
	public Path getStorage() {
		return Path.of(storage);
	}
}
