package unnamed;

import java.awt.Component;

/**
 * An item of a host of items ({@link TaskRunner}, such as the notifier): it has an id in the host (negative until
 * the host gives it one) and a component for each way it is shown. Every {@link CacheItem} is one.
 */
public interface TaskHandle {

	/** The id of the item in its host; negative while it has none. */
	int getId();

	/** Sets the id of the item in its host. */
	void setId(int id);

	/** The component that shows the item in {@code spec} (the hover popup or the list). */
	Component getComponent(ComponentSpec spec);
}
