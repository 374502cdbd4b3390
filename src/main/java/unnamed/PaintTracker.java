package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the paintings of items in the views, for the trace log.
 */
public final class PaintTracker {

	private static final AtomicLong count = new AtomicLong();

	private PaintTracker() {
	}

	/** Counts one painting and traces the count. */
	public static void mark() {
		Log.logger.trace("paint {}", count.incrementAndGet());
	}
}
