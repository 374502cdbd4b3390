package unnamed;

/**
 * What a tracing run carries along: its log of what it did, and whether it was asked to stop.
 */
public class TraceContext {

	/** The log of the run; null for none. */
	public MultiValueLog verboseLog = new MultiValueLog();

	private volatile boolean cancelled;

	/** Asks the run to stop. */
	public void cancel() {
		this.cancelled = true;
	}

	/** Whether the run was asked to stop. */
	public boolean isCancelled() {
		return this.cancelled;
	}

	/** Whether the run of {@code context} must stop (never without a context). */
	public static boolean shouldStop(TraceContext context) {
		return context != null && context.isCancelled();
	}
}
