package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A host of the items the user is told about, such as the notifier: it makes items from parameters (through the
 * {@link ItemKind}s), adds, replaces and removes them, and shows one in a popup. Items are {@link TaskHandle}s
 * known by their id.
 * <p>
 * Statically, it runs small pieces of reporting work in the order they are {@link #submit(Runnable) submitted},
 * one after the other, off the caller's thread.
 */
public abstract class TaskRunner extends CachePanel {

	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(work -> {
		Thread thread = new Thread(work, "task-runner");
		thread.setDaemon(true);
		return thread;
	});

	/** Runs {@code work} after the work submitted before it, on the runner's thread. */
	public static void submit(Runnable work) {
		QUEUE.submit(() -> {
			try {
				work.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.describe(e));
			}
		});
	}

	/** Makes an item with {@code action} from {@code parameters} and adds it. */
	public abstract TaskHandle createFrom(ActionRunner action, Object... parameters);

	/** Adds {@code handle} (giving it an id when it has none), or replaces the item of its id. */
	public abstract TaskHandle addItem(TaskHandle handle);

	/** Removes {@code handle}; unless {@code force} is set, an open popup is closed instead. */
	public abstract void removeItem(TaskHandle handle, boolean force);

	/** Removes {@code handle} as the user dismissed it (an open popup is closed instead). */
	public abstract void dismissItem(TaskHandle handle);

	/** Shows the items again as the current filter selects them. */
	public abstract void updateFilter();

	/** The listener that dismisses {@code handle}. */
	public abstract ActionListener listenerFor(TaskHandle handle);

	/** Shows {@code handle} in a popup. */
	public abstract void showPopup(TaskHandle handle);

	/** Makes an item from {@code parameters}, with the first kind that takes them; null when none does. */
	public abstract TaskHandle createEntry(Object... parameters);

	/** Makes the item of a source of items. */
	public abstract TaskHandle createFromSource(ItemSourceInfo info, ItemOptions action);

	/** Makes an item with a button. */
	public abstract TaskHandle createButton(String label, String action, String tooltip, ActionListener cb);

	/** Makes an item from {@code parameters} and adds it. */
	public abstract TaskHandle addEntry(Object... parameters);

	/** Makes an item from {@code parameters} and puts it in place of {@code item}. */
	public abstract TaskHandle addWithOwner(TaskHandle item, Object... parameters);

	/** Puts {@code nue} in place of {@code old}. */
	public abstract TaskHandle replaceItem(TaskHandle old, TaskHandle nue);

	/** The size of the popup that shows the items. */
	public abstract Dimension getPopupSize();

	/** The listener of an item's main button: it dismisses the item here. */
	@Override
	public ActionListener listenerFor(CacheItem item) {
		return listenerFor((TaskHandle) item);
	}

	/** Removes {@code item} here (an item that closes itself). */
	@Override
	public void remove(CacheItem item) {
		super.remove(item);
		removeItem(item, true);
	}

	/** Shows the items again. */
	@Override
	public void refresh() {
		super.refresh();
		updateFilter();
	}

	/** Makes an item from {@code parameters} and adds it (see {@link #addEntry}). */
	public TaskHandle submit(Object... parameters) {
		return addEntry(parameters);
	}

	/** Tells news about the work of {@code handle}: an item made from {@code parameters} takes its place. */
	public TaskHandle report(TaskHandle handle, Object... parameters) {
		return addWithOwner(handle, parameters);
	}

	/** Removes the item of work that is over. */
	public void finish(TaskHandle handle) {
		removeItem(handle, true);
	}

	/** Shows {@code message} in a popup, with a button that runs {@code listener}. */
	public TaskHandle showMessage(String message, ActionListener listener) {
		TaskHandle item = addItem(createButton(message, message, message, listener));
		showPopup(item);
		return item;
	}

	/** Shows {@code notice} in a popup. */
	public TaskHandle showNotice(String notice) {
		TaskHandle item = addEntry(notice);
		if (item != null) {
			showPopup(item);
		}
		return item;
	}
}
