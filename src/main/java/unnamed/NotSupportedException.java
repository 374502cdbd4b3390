package unnamed;

/**
 * Thrown by an operation that this implementation does not offer, such as the native file dialog of
 * {@link FileChooserDialog} or a loader without handles.
 */
public class NotSupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotSupportedException() {
		super();
	}
}
