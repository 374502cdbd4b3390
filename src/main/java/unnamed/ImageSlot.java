package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * One place of an {@link ImageSet}: its position in the set and the path of the image that fills it (null while
 * it is empty).
 */
public class ImageSlot implements JsonConvertible {

	private int index = -1;
	private String path;

	/** An empty slot, not yet placed. */
	public ImageSlot() {
	}

	@Override
	public boolean toJson(JsonObjectBuilder builder) {
		builder.add("index", index);
		if (path != null) {
			builder.add("path", path);
		} else {
			builder.addNull("path");
		}
		return true;
	}

	@Override
	public boolean fromJson(JsonObject object) {
		index = object.getInt("index", -1);
		path = object.containsKey("path") && !object.isNull("path") ? object.getString("path") : null;
		return true;
	}
}
