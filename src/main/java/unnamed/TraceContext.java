package unnamed;

/**
 * What a tracing run carries along: its log of what it did, and whether it was asked to stop.
 */
public class TraceContext {

	/** The log of the run; null for none. */
	public MultiValueLog verboseLog = new MultiValueLog();

	/** Whether the run was asked to stop: never for a plain context ({@link Solver} follows its job). */
	public boolean isCancelled() {
		return false;
	}

	/** Whether the run of {@code context} must stop (never without a context). */
	public static boolean shouldStop(TraceContext context) {
		return context != null && context.isCancelled();
	}
}
