package unnamed;

/**
 * How a step of a run ended: done, skipped, stopped, or the failure that ended it.
 */
public enum StatusCode {
	SUCCESS, SKIPPED, ABORT, UNKNOWN, UNPREPARED, EXCEPTION, COMPILE_FAILED, CREATE_BUFFERS, DL_BUFFERS, OCL_KERNEL_ERROR,
	MASK, PROJECTION
}
