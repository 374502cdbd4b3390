package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties collected for one element of a loaded model (its name/value table), in the order they were
 * read; they are copied onto the objects made for the element.
 */
public class ImageLoadListener {

	private final Map<String, Object> properties = new LinkedHashMap<>();

	/** Records the property {@code name}, in place of an earlier value. */
	public void put(String name, Object value) {
		properties.put(name, value);
	}

	/** The properties as name/value entries, in the order they were first recorded (a snapshot). */
	public Collection<Map.Entry<String, Object>> entries() {
		return new ArrayList<>(properties.entrySet());
	}

	/** The properties as lines of "name=value". */
	public String toLines() {
		StringBuilder lines = new StringBuilder();
		properties.forEach((name, value) -> lines.append(name).append('=').append(value).append('\n'));
		return lines.toString();
	}
}
