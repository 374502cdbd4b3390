package unnamed;

/**
 * A range of bytes of a file: from its start (inclusive) to its end (exclusive).
 */
public class ByteRange {

	private long start;
	private long end;

	public ByteRange(long start, long end) {
		set(start, end);
	}

	/** Where the range starts. */
	public long getOffset() {
		return start;
	}

	/** The number of bytes of the range. */
	public long getLength() {
		return end - start;
	}

	/** Sets where the range starts and ends. */
	public void set(long start, long end) {
		this.start = start;
		this.end = end;
	}

	long end() {
		return end;
	}

	@Override
	public String toString() {
		return "[" + start + ", " + end + ")";
	}
}
