package unnamed;

import java.util.EventListener;

/**
 * Listens to a {@link FilterPanel}: told when a filter is applied to the tree or table it serves, and when the
 * filter is cleared.
 */
public interface TreeKeyListener extends EventListener {

	/** A filter was applied; the event's options hold its condition (null when no field is checked). */
	void filterApplied(FilterEvent event);

	/** The filter was cleared: everything is shown again. */
	void filterCleared(FilterEvent event);
}
