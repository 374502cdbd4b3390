package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The results of a data folder (point files) that the media browser offers, and the one loaded last. Its listeners
 * are told when a result is loaded, when the results are cleared, and when a result fails to load.
 */
public class ResultModel {

	private final List<PointNodeItem> results = new ArrayList<>();
	private final List<LoadListener> listeners = new CopyOnWriteArrayList<>();
	private PointNodeItem loaded;

	public void addListener(LoadListener listener) {
		listeners.add(listener);
	}

	/** The results offered, in the order of the folder's table. */
	public List<PointNodeItem> getResults() {
		return results;
	}

	/** The result loaded last, or null. */
	public PointNodeItem getLoaded() {
		return loaded;
	}

	/** Offers {@code items} in place of the results before; none is loaded then. */
	public void setResults(List<PointNodeItem> items) {
		results.clear();
		results.addAll(items);
		loaded = null;
		LoadEvent event = new LoadEvent(this, null);
		listeners.forEach(l -> l.onResultCleared(event));
	}

	/**
	 * Reads {@code item} and shows it in {@code viewer} (when there is one), then tells the listeners; a result that
	 * cannot be read is reported to them as an error.
	 */
	public void load(PointNodeItem item, CursorTracker viewer) {
		try {
			item.load();
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			LoadEvent event = new LoadEvent(this, item);
			listeners.forEach(l -> l.onResultError(event));
			return;
		}
		loaded = item;
		if (viewer != null)
			viewer.showResult(item);
		LoadEvent event = new LoadEvent(this, item);
		listeners.forEach(l -> l.onResultLoaded(event));
	}
}
