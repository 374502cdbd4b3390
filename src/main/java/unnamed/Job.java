package unnamed;

/**
 * The work a document is open in: it knows the window that shows it.
 */
public class Job {
	private final Object window;

	/** A job shown in {@code window} (a frame or panel; may be null when nothing shows it). */
	public Job(Object window) {
		this.window = window;
	}

	/** The window that shows the job, or null. */
	public Object getWindow() {
		return window;
	}
}
