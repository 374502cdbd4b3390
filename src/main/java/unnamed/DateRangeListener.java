package unnamed;

/**
 * Told when the range of dates marked on a schedule ({@link Project4}) changes: while it is being marked, when it is
 * committed, and when the interval it covers is replaced.
 */
public interface DateRangeListener {

	/**
	 * The range being marked is now {@code start} to {@code end} (milliseconds since the epoch).
	 *
	 * @return whether the listener took the update as final (the marking then stops)
	 */
	boolean onRangeUpdate(long start, long end);

	/**
	 * The marking was committed.
	 *
	 * @return whether the listener took the commit (no other listener is then told)
	 */
	boolean onRangeCommit();

	/** {@code listener} has committed a range (so the others can follow it). */
	void onRangeChanged(DateRangeListener listener);

	/** The committed interval changed from {@code previous} (null for none) to {@code interval} (null: cleared). */
	void onIntervalChanged(DateInterval previous, DateInterval interval);
}
