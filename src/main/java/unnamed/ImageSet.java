package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class ImageSet implements JsonConvertible
{
	private static final String countKey;
	private static final String itemsKey;

	@NonNull
	private int count;
	@NonNull
	private List<ImageSlot> items;

	public int getCount() {
		return count;
	}

	public List<ImageSlot> getItems() {
		return items;
	}

	public ImageSet() {
		count = -1;
		items = new ArrayList<>();
	}

	public ImageSet(int count, List<ImageSlot> items) {
		this.count = count;
		this.items = items;
	}

	@Override
	public boolean toJson(JsonObjectBuilder builder) {
		builder.add(strings[1], count);

		JsonArrayBuilder itemsBuilder = Json.createArrayBuilder();

		for (ImageSlot item : items) {
			JsonObjectBuilder myBuilder = Json.createObjectBuilder();
			item.toJson(myBuilder);
			itemsBuilder.add(myBuilder);
		}

		JsonArray itemsArray = itemsBuilder.build();
		builder.add(strings[0], itemsArray);

		return true;
	}

	@Override
	public boolean fromJson(JsonObject object) {
		count = object.getInt(countKey);

		JsonArray itemsArray = object.getJsonArray(itemsKey);

		items = new ArrayList<>(itemsArray.size());

		for (JsonObject itemObject : itemsArray.getValuesAs(JsonObject.class)) {
			ImageSlot item = new ImageSlot();
			item.fromJson(itemObject);
			items.add(item);
		}

		return false;
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[4];
		int filled = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\f';
		int position = -1;

		outer:
		while (true) {
			int key = 27;
			position++;
			String part = data.substring(position, position + partLength);
			int mode = -1;

			while (true) {
				char[] chars = part.toCharArray();
				int i = 0;
				do {
					int salt;
					switch (i % 7) {
						case 0:
							salt = 73;
							break;
						case 1:
							salt = 76;
							break;
						case 2:
							salt = 112;
							break;
						case 3:
							salt = 21;
							break;
						case 4:
							salt = 119;
							break;
						case 5:
							salt = 6;
							break;
						default:
							salt = 74;
							break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ salt));
					i++;
				} while (i < chars.length);

				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[filled++] = value;
						if ((position += partLength) < dataLength) {
							partLength = data.charAt(position);
							break;
						}
						break outer;

					default:
						decoded[filled++] = value;
						if ((position += partLength) < dataLength) {
							partLength = data.charAt(position);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						partLength = '\u0007';
						position = -1;
						break;
				}

				key = 124;
				position++;
				part = data.substring(position, position + partLength);
				mode = 0;
			}
		}

		strings = decoded;
		countKey = decoded[2];
		itemsKey = decoded[3];
	}
}
