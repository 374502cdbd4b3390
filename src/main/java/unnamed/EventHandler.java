package unnamed;

import java.util.EventListener;

/**
 * Told of the events of a {@link Task} it was added to: how the task's work goes (it starts, succeeds, fails, is
 * cancelled, ends), and what the work does to a track of a playback (a {@link BindingKey} among the task's
 * properties) and to its session. A handler overrides the events it follows; the others pass it by.
 */
public interface EventHandler extends EventListener {

	/** The task started its work. */
	default void onStart(TaskEvent event) {
	}

	/** The task paused. */
	default void onPause(TaskEvent event) {
	}

	/** The task went on after a pause. */
	default void onResume(TaskEvent event) {
	}

	/** The task's work ended without an error. */
	default void onSuccess(TaskEvent event) {
	}

	/** The task's work failed with an exception. */
	default void onError(TaskEvent event) {
	}

	/** The task's work ended after it was asked to stop. */
	default void onCancel(TaskEvent event) {
	}

	/** The task's work is over, however it ended. */
	default void onFinish(TaskEvent event) {
	}

	/** The task changed its track. */
	default void onTrackChanged(TaskEvent event) {
	}

	/** The task added its track. */
	default void onTrackAdded(TaskEvent event) {
	}

	/** The task updated the values of its track. */
	default void onTrackUpdated(TaskEvent event) {
	}

	/** The queue of the tracks played changed. */
	default void onQueueChanged(TaskEvent event) {
	}

	/** A playback session started. */
	default void onSessionStarted(TaskEvent event) {
	}

	/** The playback session ended. */
	default void onSessionEnded(TaskEvent event) {
	}

	/** The playback stopped. */
	default void onPlaybackStopped(TaskEvent event) {
	}
}
