package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * An object that writes itself into a JSON object and reads itself back from one.
 */
public interface JsonConvertible {

	/**
	 * Adds the object's values to {@code builder}.
	 *
	 * @return whether they were written
	 */
	boolean toJson(JsonObjectBuilder builder);

	/**
	 * Takes the object's values from {@code object}.
	 *
	 * @return whether they were read
	 */
	boolean fromJson(JsonObject object);
}
