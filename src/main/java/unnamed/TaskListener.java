package unnamed;

import java.util.EventListener;

/**
 * Told, on the event thread, how a {@link Task} that it listens to goes: its start, progress, published values,
 * own data, and how it ends. Each event carries the task under {@link TaskEvent#TASK}.
 */
public interface TaskListener extends EventListener {

	/** The task's progress changed. */
	void onTaskUpdated(TaskEvent event);

	/** The task published values that its views show. */
	void onTaskRefreshed(TaskEvent event);

	/** The task's own data (name, group, related group) changed. */
	void onTaskChanged(TaskEvent event);

	/** The task ended after it was asked to stop. */
	void onTaskCancelled(TaskEvent event);

	/** The task started its work. */
	void onTaskStarted(TaskEvent event);

	/** The task's work is over, however it ended. */
	void onTaskFinished(TaskEvent event);

	/** The task's work failed with an exception. */
	void onTaskFailed(TaskEvent event);
}
