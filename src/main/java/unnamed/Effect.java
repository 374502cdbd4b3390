package unnamed;

/**
 * A span of time, in milliseconds, in which an effect acts on a schedule entry's content (while none does, the
 * content is hidden; see {@link Record2}).
 */
public class Effect {

	private final long start;
	private final long end;

	public Effect(long start, long end) {
		this.start = start;
		this.end = end;
	}

	/** Whether {@code time} lies in the span (its ends included). */
	public boolean isActiveAt(long time) {
		return time >= start && time <= end;
	}
}
