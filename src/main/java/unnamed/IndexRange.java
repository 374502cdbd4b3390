package unnamed;

/**
 * The range of bytes that the data of an entry takes in its file, empty until it is set.
 */
public class IndexRange extends ByteRange {

	public IndexRange() {
		super(0, 0);
	}

	public IndexRange(ByteRange range) {
		super(range.getOffset(), range.getOffset() + range.getLength());
	}

	public long getStart() {
		return getOffset();
	}

	public long getEnd() {
		return end();
	}

	public long getSize() {
		return getLength();
	}

	/** Empties the range. */
	public void reset() {
		set(0, 0);
	}
}
