package unnamed;

/**
 * A change of state of a {@link Task}, told to its {@link EventHandler}s; it carries the task under {@link #TASK}.
 */
public class TaskEvent extends DataEvent {

	private static final long serialVersionUID = 1L;

	/** The key of the task in the event's properties. */
	public static final String TASK = "task";

	/** An event of {@code task}. */
	public TaskEvent(Task task) {
		super(task, new PropertyMap());
		getProperties().put(TASK, task);
	}

	/** What the event carries: the task, under {@link #TASK} (same as {@link #getProperties()}). */
	public PropertyMap getData() {
		return getProperties();
	}
}
