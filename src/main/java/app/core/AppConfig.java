package app.core;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ItemHost;
import unnamed.Log;
import unnamed.ProgressLog;
import unnamed.ReportProgress;

/**
 * The application core: it starts the long pieces of work (stitching, exports) as items the user is told about.
 */
public final class AppConfig {

	private static final AppConfig INSTANCE = new AppConfig();

	private final AtomicInteger started = new AtomicInteger();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Starts a piece of work titled {@code title}: a new progress log, at 0 %. Without a screen (a run from the
	 * command line) it is the console's: a progress bar on the standard output ({@link ReportProgress}); else an
	 * item the user is told about ({@link ItemHost#create}).
	 */
	public ProgressLog startProgress(String title) {
		String id = "work-" + started.incrementAndGet();
		Log.logger.info(id + " started: " + title);
		if (GraphicsEnvironment.isHeadless()) {
			return new ReportProgress(true, id, title);
		}
		return (ProgressLog) ItemHost.create(id, title, 0f);
	}
}
