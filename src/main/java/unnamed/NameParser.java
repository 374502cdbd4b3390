package unnamed;

import java.util.ArrayList;

/**
 * Reads the one-line lists and maps of the settings: a map is a list of {@code key=value} entries separated by
 * {@code ;}, a list of maps is a list of maps separated by {@code |}. Keys and values are trimmed and kept as text.
 */
public final class NameParser {

	private NameParser() {
	}

	/** The maps of {@code text}, in order; empty for null or blank text. */
	public static ArrayList<PropertyMap> parse(String text) {
		ArrayList<PropertyMap> list = new ArrayList<>();
		if (text == null || text.isBlank())
			return list;
		for (String part : text.split("\\|")) {
			if (!part.isBlank())
				list.add(parseMap(part));
		}
		return list;
	}

	/** The map of {@code text}; an entry without {@code =} gets an empty value, and null text gives an empty map. */
	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		if (text == null)
			return map;
		for (String entry : text.split(";")) {
			if (entry.isBlank())
				continue;
			int at = entry.indexOf('=');
			if (at < 0)
				map.put(entry.trim(), "");
			else
				map.put(entry.substring(0, at).trim(), entry.substring(at + 1).trim());
		}
		return map;
	}
}
