package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of an item kept before a change, by key, so that the item can be put back or moved with it.
 */
public class SavedState {

	/** The key of the pointer event that made the change. */
	public static final String EVENT = "event";
	/** The key of the object the state was kept from. */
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

	/** The number kept under {@code key}, or {@code defaultValue} when there is none. */
	public int getInt(String key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	/** The pointer event that made the change (kept under {@link #EVENT}), or null. */
	public PointerEvent getClickEvent() {
		Object value = values.get(EVENT);
		return value instanceof PointerEvent ? (PointerEvent) value : null;
	}

	/** The object the state was kept from (kept under {@link #SOURCE}), or null. */
	public Object getSource() {
		return values.get(SOURCE);
	}
}
