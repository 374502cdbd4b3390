package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Makes the items of the work the user is told about ({@link CacheItem}s that are also {@link ProgressLog}s),
 * and keeps, per thread, the ids of the work the thread does. An instance is a host of items shown as cards: it
 * lists them in a panel, one under the other, and closes an item when its main button is pressed.
 */
public class ItemHost {

	private static final ThreadLocal<String[]> CURRENT = new ThreadLocal<>();

	private final List<CacheItem> hosted = new CopyOnWriteArrayList<>();
	final Map<CacheItem, Component> cards = new ConcurrentHashMap<>();
	private final JPanel panel = new JPanel();

	/** A host without items. */
	public ItemHost() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	}

	/** The panel that lists the cards of the items. */
	public JPanel getPanel() {
		return panel;
	}

	/** The items hosted, in the order they were added (read-only). */
	public List<CacheItem> getItems() {
		return List.copyOf(hosted);
	}

	/** Adds {@code item} at the end, shown as a row of the list ({@link ComponentSpec#LIST}). */
	public void add(CacheItem item) {
		hosted.add(item);
		cards.put(item, panel.add(item.applyDisplayMode(ComponentSpec.LIST)));
		refresh();
	}

	/** Takes {@code item} and its card out of the host. */
	public void remove(CacheItem item) {
		if (hosted.remove(item)) {
			Component card = cards.remove(item);
			if (card != null) {
				panel.remove(card);
			}
			refresh();
		}
	}

	/** Lays out and paints the list again. */
	public void refresh() {
		panel.revalidate();
		panel.repaint();
	}

	/** The listener for the main button of {@code item}: it closes the item. */
	public ActionListener listenerFor(CacheItem item) {
		return e -> item.notifyClosed();
	}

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
		private volatile int verbosity = 1;
		private volatile String prefix = "";
		private volatile long startTime = System.currentTimeMillis();

		Task(String name, String title, Float progress) {
			this.name = name;
			this.title = title;
			this.progress = progress;
		}

		private synchronized void add(LogLevel level, String line) {
			String text = this.prefix + line;
			this.levels.add(level);
			this.lines.add(text);
			if (level == LogLevel.ERROR) {
				Log.logger.error(this.title + ": " + text);
			} else if (this.verbosity > 0) {
				Log.logger.info(this.title + ": " + text);
			}
		}

		@Override
		public String getTitle() {
			return this.title;
		}

		@Override
		public void setVerbosity(int level) {
			this.verbosity = level;
		}

		@Override
		public void setPrefix(String prefix) {
			this.prefix = prefix == null ? "" : prefix;
		}

		@Override
		public synchronized void flush() {
			this.levels.clear();
			this.lines.clear();
		}

		@Override
		public void reset() {
			flush();
			this.progress = null;
			this.status = null;
			this.success = null;
			resetTimer();
		}

		@Override
		public boolean setProgress(Float percent) {
			if (percent == null || percent < 0) {
				return false;
			}
			this.progress = Math.min(100f, percent) / 100f;
			return true;
		}

		@Override
		public float getProgress() {
			Float p = this.progress;
			return p == null ? 0f : p * 100f;
		}

		@Override
		public void resetTimer() {
			this.startTime = System.currentTimeMillis();
		}

		@Override
		public long getStartTime() {
			return this.startTime;
		}

		@Override
		public void finish() {
			this.progress = 1f;
			add(LogLevel.INFO, "finished");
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
