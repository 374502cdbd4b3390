package unnamed;

/**
 * How an operation on stored data ended.
 */
public enum OperationResult {
	SUCCESS, FAILURE
}
