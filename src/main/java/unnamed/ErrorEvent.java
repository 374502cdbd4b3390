package unnamed;

import java.util.Map;

/**
 * A state report of a {@link TaskScheduler} run, with its values as named properties.
 */
public class ErrorEvent {

	private final PropertyMap properties;

	/** A report that carries {@code properties}. */
	public ErrorEvent(PropertyMap properties) {
		this.properties = properties;
	}

	/** What the report carries. */
	public PropertyMap getProperties() {
		return properties;
	}

	/** The name of the task the report is about; empty when it is about the whole run. */
	public String getMessage() {
		for (Map.Entry<Object, Object> entry : properties.entrySet())
			if (entry.getValue() instanceof Task task)
				return task.getName();
		return "";
	}

	/** Whether the reported run is stuck: none of its tasks runs any more while some never started. */
	public boolean isFatal() {
		for (Map.Entry<Object, Object> entry : properties.entrySet())
			if (entry.getValue() instanceof TaskScheduler scheduler && scheduler.countPending() == 0)
				for (Task task : scheduler.getTasks())
					if (!task.isStarted())
						return true;
		return false;
	}
}
