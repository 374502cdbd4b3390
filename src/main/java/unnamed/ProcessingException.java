package unnamed;

/**
 * Thrown when a file cannot be processed at all (no reader reads it).
 */
public class ProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessingException(String message) {
		super(message);
	}
}
