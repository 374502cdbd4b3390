package unnamed;

/**
 * Told of the jobs of a conversion as they start ({@link JobRunner2#registerProgress}); the runner logs each job
 * itself, and nothing in the program asks for them again, so the tracker keeps none.
 */
public class JobTracker {

	/** The job {@code name} has started; it is not kept. */
	public void track(String name) {
	}
}
