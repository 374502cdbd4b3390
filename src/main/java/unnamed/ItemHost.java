package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the items of the work the user is told about ({@link CacheItem}s that are also {@link ProgressLog}s),
 * and keeps, per thread, the ids of the work the thread does.
 */
public class ItemHost {

	private static final ThreadLocal<String[]> CURRENT = new ThreadLocal<>();

	/**
	 * A new item.
	 *
	 * @param name     the id of the work
	 * @param title    what the work is, as shown to the user
	 * @param progress the part done (0 to 1), or null while it is not known
	 */
	public static CacheItem create(String name, String title, Float progress) {
		return new Task(name, title, progress);
	}

	/** A new item whose progress is not known while {@code progress} is negative (see {@link #create}). */
	public static CacheItem createProgress(String name, String title, float progress) {
		return create(name, title, progress < 0f ? null : progress);
	}

	/** Sets the ids of the work the current thread does. */
	public static void setCurrent(String[] ids) {
		CURRENT.set(ids);
	}

	/** The ids of the work the current thread does, or null when none were set. */
	public static String[] current() {
		return CURRENT.get();
	}

	/** An item: its lines also go to the application log, prefixed with its title. */
	static class Task implements CacheItem, ProgressLog {

		private final String name;
		private final String title;
		private final List<LogLevel> levels = new ArrayList<>();
		private final List<String> lines = new ArrayList<>();
		private volatile Float progress;
		private volatile String status;
		private volatile Boolean success;

		Task(String name, String title, Float progress) {
			this.name = name;
			this.title = title;
			this.progress = progress;
		}

		private synchronized void add(LogLevel level, String line) {
			this.levels.add(level);
			this.lines.add(line);
			if (level == LogLevel.ERROR) {
				Log.logger.error(this.title + ": " + line);
			} else {
				Log.logger.info(this.title + ": " + line);
			}
		}

		@Override
		public void logMessage(String message) {
			add(LogLevel.INFO, message);
		}

		@Override
		public void setSuccess(boolean success) {
			this.success = success;
			this.progress = 1f;
			add(success ? LogLevel.INFO : LogLevel.ERROR, success ? "done" : "failed");
		}

		@Override
		public void setStatus(String status) {
			this.status = status;
		}

		@Override
		public void addLine(String line) {
			add(LogLevel.INFO, line);
		}

		@Override
		public void error(String line) {
			add(LogLevel.ERROR, line);
		}

		@Override
		public void info(String line) {
			add(LogLevel.INFO, line);
		}

		@Override
		public void logException(Exception e) {
			add(LogLevel.ERROR, Log.describe(e));
		}

		@Override
		public synchronized List<String> getEntries(String levelKey) {
			List<String> entries = new ArrayList<>();
			for (int i = 0; i < this.lines.size(); i++) {
				if (this.levels.get(i).getKey().equals(levelKey)) {
					entries.add(this.lines.get(i));
				}
			}
			return entries;
		}

		@Override
		public synchronized String getText() {
			return String.join("\n", this.lines);
		}

		@Override
		public String toString() {
			String state = this.success == null ? (this.progress == null ? "running" : Math.round(this.progress * 100) + "%")
					: this.success ? "done" : "failed";
			return this.name + " " + this.title + " (" + state + (this.status != null ? ", " + this.status : "") + ")";
		}
	}
}
