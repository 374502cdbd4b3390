package unnamed;

/**
 * A span of time from a start to an end, both in milliseconds since the epoch; the end is never before the start.
 */
public class DateInterval {

	private final long start;
	private final long end;

	/** The span from {@code start} to {@code end}; given the other way round they are swapped. */
	public DateInterval(long start, long end) {
		this.start = Math.min(start, end);
		this.end = Math.max(start, end);
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
