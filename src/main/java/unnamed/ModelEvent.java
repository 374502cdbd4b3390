package unnamed;

import java.util.List;

/**
 * What a model of projects tells its observers: the items that were added, removed, updated or failed.
 */
public class ModelEvent {

	private final List<ModelItem> items;

	/** An event about {@code items}. */
	public ModelEvent(List<ModelItem> items) {
		this.items = List.copyOf(items);
	}

	public List<ModelItem> getItems() {
		return items;
	}
}
