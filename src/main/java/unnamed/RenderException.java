package unnamed;

/**
 * A failure of a render pass, with the status the pass ends with.
 */
public class RenderException extends RuntimeException {

	private final StatusCode status;

	public RenderException(String message, StatusCode status) {
		super(message);
		this.status = status;
	}

	public RenderException(String message, StatusCode status, Throwable cause) {
		super(message, cause);
		this.status = status;
	}

	public StatusCode getStatus() {
		return status;
	}
}
