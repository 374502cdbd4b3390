package unnamed;

import java.util.EventListener;

/**
 * Told by a {@link ResultModel} when a result is loaded, cleared, or fails to load.
 */
public interface LoadListener extends EventListener {

	void onResultLoaded(LoadEvent e);

	void onResultCleared(LoadEvent e);

	void onResultError(LoadEvent e);
}
