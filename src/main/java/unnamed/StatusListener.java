package unnamed;

import java.util.EventListener;

/**
 * Told how a {@link TaskScheduler} run goes: which group is at work, its result and the progress so far.
 */
public interface StatusListener extends EventListener {

	/** The run's state changed; {@code event} carries the scheduler, the kind, the result, the group and progress. */
	void onProgress(ErrorEvent event);
}
