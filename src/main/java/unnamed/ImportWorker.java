package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Runs the imports of a list of {@link ImportItem}s in the background, one after the other, reporting the
 * progress (percent and file name) on the Swing thread, and calls back when all are done.
 */
public class ImportWorker extends SwingWorker<Integer, Object[]> {

	private final List<ImportItem> items = new ArrayList<>();
	private final ProgressDialog dialog;
	private final BiConsumer<Float, String> progress;
	private final Runnable onDone;
	private ProgressLog log;

	/**
	 * @param items    the items to start with, or null for none (more are added through {@link #getItems()})
	 * @param dialog   the dialog that shows the progress, or null; it shows the summary at the end
	 * @param progress takes the percent done and the name of the file being imported
	 * @param onDone   called on the Swing thread when all items are done
	 */
	public ImportWorker(List<ImportItem> items, ProgressDialog dialog, BiConsumer<Float, String> progress,
			Runnable onDone) {
		if (items != null) {
			this.items.addAll(items);
		}
		this.dialog = dialog;
		this.progress = progress;
		this.onDone = onDone;
	}

	/** The items to import; add to it before {@link #execute()}. */
	public List<ImportItem> getItems() {
		return this.items;
	}

	/** Sets the log that gets a line for each item. */
	public void setLog(ProgressLog log) {
		this.log = log;
	}

	/** The log that gets a line for each item, or null. */
	public ProgressLog getLog() {
		return this.log;
	}

	/** Imports the items; the number imported. */
	@Override
	protected Integer doInBackground() {
		int done = 0;
		for (int i = 0; i < this.items.size(); i++) {
			ImportItem item = this.items.get(i);
			publish(new Object[] { 100f * i / this.items.size(), item.getFile().getName() });
			boolean imported = item.run();
			done += imported ? 1 : 0;
			if (this.log != null) {
				if (imported) {
					this.log.addLine(item.getFile().getName() + ": imported");
				} else {
					this.log.error(item.getFile().getName() + ": " + String.join("; ", item.getLog().getEntries(LogLevel.ERROR.getKey())));
				}
			}
		}
		return done;
	}

	@Override
	protected void process(List<Object[]> chunks) {
		Object[] last = chunks.get(chunks.size() - 1);
		this.progress.accept((Float) last[0], (String) last[1]);
	}

	@Override
	protected void done() {
		this.progress.accept(100f, "");
		try {
			String summary = get() + " of " + this.items.size() + " imported";
			if (this.log != null) {
				this.log.setStatus(summary);
			}
			if (this.dialog != null) {
				this.dialog.setStatus(summary);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			Log.logger.error(Log.describe(e.getCause()));
			if (this.log != null) {
				this.log.error(Log.describe(e.getCause()));
			}
		}
		this.onDone.run();
	}
}
