package unnamed;

/**
 * Where a task stands: still running, or done with or without success.
 */
public enum TaskState {
	/** Still running. */
	ONGOING,
	/** Done, with a result. */
	DONE_SUCCESS,
	/** Done without a result (failed or cancelled). */
	DONE_FAIL
}
