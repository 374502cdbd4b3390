package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task in the background, again and again as watches and polls need.
 */
public final class Retry {

	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Retry");
		thread.setDaemon(true);
		return thread;
	});

	private Retry() {
	}

	/**
	 * Runs {@code task} every {@code periodMillis} milliseconds, the first time after one period; a run that throws
	 * is logged and the next one still comes.
	 */
	public static void schedule(Runnable task, long periodMillis) {
		TIMER.scheduleWithFixedDelay(logged(task), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
	}

	/** Runs {@code task}, logging what it throws. */
	private static Runnable logged(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		};
	}
}
