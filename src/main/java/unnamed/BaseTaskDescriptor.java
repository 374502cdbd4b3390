package unnamed;

/**
 * The status of a task at one moment, as it is posted to be shown: its phase and state, and what the text
 * describing it uses (a limit, an extra message).
 */
public abstract class BaseTaskDescriptor {

	/** The phase the task is in. */
	protected ScanPhase phase;
	/** Where the task stands in its phase. */
	protected TaskState state;
	/** The limit the task runs up to (a count or a size), or 0 when it has none. */
	protected double limit;
	/** A message added to the full description, or null. */
	protected String extra;
	/** The status of a task of {@code context}, with no phase or state yet. */
	protected BaseTaskDescriptor(TaskContext context) {
	}

	public void setPhase(ScanPhase phase) {
		this.phase = phase;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	/** Takes the item the task found: the text of the status does not show it, so it is not kept. */
	public void setResult(Column3 result) {
	}

	/** The text of the status: short, or {@code full} with the extra message. */
	public abstract String describe(boolean full);

	/** How important the status is: 0 for details, 1 for progress, 2 and above for warnings. */
	public abstract int getLevel();
}
