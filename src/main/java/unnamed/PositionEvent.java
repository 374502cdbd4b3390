package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A change of a position, as named values (the new position under its key).
 */
public class PositionEvent {

	private final Map<String, Object> values = new HashMap<>();

	/** Sets the value named {@code key}. */
	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** The value named {@code key}, or null. */
	public Object getValue(String key) {
		return values.get(key);
	}
}
