package unnamed;

import org.apache.logging.log4j.Level;

/**
 * The work of showing a task status, as it is queued to the task runner: it writes the full description of the
 * status to the log, at the level the status asks for.
 */
public class TaskRunnable implements Runnable {

	private final BaseTaskDescriptor descriptor;

	/** The work of showing {@code descriptor}. */
	public TaskRunnable(BaseTaskDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public void run() {
		int level = descriptor.getLevel();
		Log.logger.log(level <= 0 ? Level.DEBUG : level == 1 ? Level.INFO : Level.WARN, descriptor.describe(true));
	}
}
