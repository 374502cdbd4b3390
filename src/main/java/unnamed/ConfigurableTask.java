package unnamed;

/**
 * A task whose work is set by numbers: after a delay it does {@code offset} units of {@code scale} ms each,
 * raising its progress after each, then runs its action. It carries a name and the group of a
 * {@link TaskScheduler} it runs in (its id).
 */
public class ConfigurableTask extends Task {

	private final int offset;
	private final int scale;
	private final Runnable action;
	private final int delay;
	private String name;
	private String id;

	/**
	 * @param progressPanel the panel the progress is shown on, or null
	 * @param offset        the units of work
	 * @param scale         the time of a unit in ms
	 * @param action        what to run when the work is done, or null
	 * @param delay         the time in ms before the work begins
	 */
	public ConfigurableTask(ProgressPanel progressPanel, int offset, int scale, Runnable action, int delay) {
		super(progressPanel);
		this.offset = offset;
		this.scale = scale;
		this.action = action;
		this.delay = delay;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		try {
			Thread.sleep(delay);
			for (int unit = 1; unit <= offset && !isStopped(); unit++) {
				Thread.sleep(scale);
				setProgress(unit * 100 / offset);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 1;
		}
		if (action != null && !isStopped())
			action.run();
		return 0;
	}

	/** The name set, or the class's name when none is. */
	@Override
	public String getName() {
		return name != null ? name : super.getName();
	}

	public void setName(String name) {
		this.name = name;
		tell(TaskListener::onTaskChanged);
	}

	/** The group of the scheduler the task runs in: its id. */
	@Override
	public String getGroupName() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		tell(TaskListener::onTaskChanged);
	}

	/** Takes the group the task leads to: its name shows it and the scheduler groups by id alone, so it is not kept. */
	public void setRelatedId(String relatedId) {
	}

	@Override
	public String toString() {
		return getName();
	}
}
