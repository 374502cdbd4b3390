package unnamed;

/**
 * A step of the conversion that cannot go on now (the pipeline is paused) and is to be tried again later.
 */
public class RetryableException extends RuntimeException {

	public RetryableException(String message) {
		super(message);
	}
}
