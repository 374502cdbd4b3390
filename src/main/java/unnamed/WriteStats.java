package unnamed;

/**
 * The outcome of writing the entry cache: the bytes written and the entries registered in the index.
 */
public class WriteStats {
	public final long totalSize;
	public final long entryCount;

	public WriteStats(long totalSize, long entryCount) {
		this.totalSize = totalSize;
		this.entryCount = entryCount;
	}
}
