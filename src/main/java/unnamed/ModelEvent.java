package unnamed;

import java.util.List;

/**
 * What a model tells its observers: the items of a model of projects that were added, removed, updated or failed,
 * or the image node that changed.
 */
public class ModelEvent {

	private final List<ModelItem> items;
	private final Object item;

	/** An event about the one item {@code item}, such as an image node. */
	public ModelEvent(Object item) {
		this.items = List.of();
		this.item = item;
	}

	/** The model items the event is about: none for an event about one item. */
	public List<ModelItem> getItems() {
		return items;
	}

	/** The item the event is about. */
	public Object getItem() {
		return item;
	}
}
