package unnamed;

import java.util.List;

/**
 * What a model tells its observers: the items of a model of projects that were added, removed, updated or failed,
 * or the image node that changed.
 */
public class ModelEvent {

	private final List<ModelItem> items;
	private final Object item;

	/** An event about {@code items}. */
	public ModelEvent(List<ModelItem> items) {
		this.items = List.copyOf(items);
		this.item = this.items.isEmpty() ? null : this.items.get(0);
	}

	/** An event about the one item {@code item}, such as an image node. */
	public ModelEvent(Object item) {
		this.items = List.of();
		this.item = item;
	}

	public List<ModelItem> getItems() {
		return items;
	}

	/** The item the event is about: the one given, or the first of its items. */
	public Object getItem() {
		return item;
	}
}
