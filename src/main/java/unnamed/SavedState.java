package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of an item kept before a change, by key, so that the item can be put back or moved with it.
 */
public class SavedState {

	/** The key of the object the change came from. */
	public static final String SOURCE = "source";

	private final Map<String, Object> values;

	/** The state made of {@code values}, by key (copied). */
	public SavedState(Map<String, Object> values) {
		this.values = new HashMap<>(values);
	}

	/** The value kept under {@code key}, or null. */
	public Object get(String key) {
		return values.get(key);
	}

	/** The object the change came from, kept under {@link #SOURCE}, or null. */
	public Object getSource() {
		return values.get(SOURCE);
	}
}
