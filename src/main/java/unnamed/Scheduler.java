package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Runs work later, once, on the event thread: a blinking icon, a retry. A piece of work is known by its
 * {@link Runnable}, so it can be found while it waits.
 */
public final class Scheduler {

	private static final ScheduledExecutorService TIMER = new ScheduledThreadPoolExecutor(1, work -> {
		Thread thread = new Thread(work, "scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private static final Map<Runnable, ScheduledFuture<?>> PENDING = new ConcurrentHashMap<>();

	private Scheduler() {
	}

	/** The waiting run of {@code task}, or null when it does not wait. */
	public static ScheduledFuture<?> find(Runnable task) {
		ScheduledFuture<?> waiting = PENDING.get(task);
		return waiting != null && !waiting.isDone() ? waiting : null;
	}

	/**
	 * Runs {@code task} once on the event thread, {@code delayNanos} from now. A task that already waits to run
	 * within {@code toleranceNanos} of that time is not scheduled again.
	 *
	 * @return the waiting run
	 */
	public static ScheduledFuture<?> schedule(Runnable task, long delayNanos, long toleranceNanos) {
		ScheduledFuture<?> waiting = PENDING.get(task);
		if (waiting != null && !waiting.isDone()
				&& Math.abs(waiting.getDelay(TimeUnit.NANOSECONDS) - delayNanos) <= toleranceNanos) {
			return waiting;
		}
		ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
		self[0] = TIMER.schedule(() -> {
			PENDING.remove(task, self[0]);
			SwingUtilities.invokeLater(task);
		}, delayNanos, TimeUnit.NANOSECONDS);
		PENDING.put(task, self[0]);
		return self[0];
	}
}
