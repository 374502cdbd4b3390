package unnamed;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pools of a conversion: each call makes a new pool of two threads, named after the folder it works on,
 * and counts its threads among those the pools hold.
 */
public final class AppRuntime {
	private static final int POOL_THREADS = 2;
	private static final AtomicInteger reserved = new AtomicInteger();

	private AppRuntime() {
	}

	/** A new pool for the work on the folder {@code root}; its threads do not keep the program alive. */
	public static ExecutorService newPool(Path root) {
		reserved.addAndGet(POOL_THREADS);
		AtomicInteger count = new AtomicInteger();
		return Executors.newFixedThreadPool(POOL_THREADS, runnable -> {
			Thread thread = new Thread(runnable, root + "-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		});
	}

	/** The threads that the pools made so far hold. */
	public static int reservedThreads() {
		return reserved.get();
	}
}
