package unnamed;

/**
 * A load of the content of a project ({@link Project3#load}), telling what is done to its log.
 */
public class Task2 {

	private final ProgressLog log;

	/** The load of {@code document}, told to {@code log} (null: a log of its own, named as the document). */
	public Task2(Document3 document, ProgressLog log) {
		this.log = log != null ? log : (ProgressLog) ItemHost.create(document.getName(), document.getName(), 0f);
	}

	/** The log the load is told to. */
	public ProgressLog getLog() {
		return log;
	}
}
