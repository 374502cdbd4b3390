package unnamed;

import java.util.EventListener;

/**
 * Told when a {@link Task} that it was added to starts, succeeds, fails, is cancelled or ends.
 */
public interface EventHandler extends EventListener {

	/** The task started its work. */
	void onStart(TaskEvent event);

	/** The task paused. */
	void onPause(TaskEvent event);

	/** The task went on after a pause. */
	void onResume(TaskEvent event);

	/** The task's work ended without an error. */
	void onSuccess(TaskEvent event);

	/** The task's work failed with an exception. */
	void onError(TaskEvent event);

	/** The task's work ended after it was asked to stop. */
	void onCancel(TaskEvent event);

	/** The task's work is over, however it ended. */
	void onFinish(TaskEvent event);
}
