package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the one-line lists and maps of the settings: a map is a list of {@code key=value} entries separated by
 * {@code ;}, a list of maps is a list of maps separated by {@code |}. Keys and values are trimmed and kept as text.
 * Also makes the keys of measured properties.
 */
public final class NameParser {

	private NameParser() {
	}

	/** The names {@code text} stands for: its alternatives separated by {@code |}, trimmed; empty for null text. */
	public static List<String> lookup(String text) {
		List<String> names = new ArrayList<>();
		if (text != null) {
			for (String name : text.split("\\|")) {
				if (!name.isBlank())
					names.add(name.trim());
			}
		}
		return names;
	}

	/**
	 * The key of the measured property {@code base}: with {@code [index]} and {@code .sub} appended when they are
	 * not negative, and the suffixes of the kinds of value asked: {@code .world} (in world coordinates),
	 * {@code .min}, {@code .max}, {@code .delta} (a difference) and {@code .percent}.
	 */
	public static String buildKey(String base, int index, int sub, boolean world, boolean min, boolean max,
			boolean delta, boolean percent) {
		StringBuilder key = new StringBuilder(base);
		if (index >= 0)
			key.append('[').append(index).append(']');
		if (sub >= 0)
			key.append('.').append(sub);
		if (world)
			key.append(".world");
		if (min)
			key.append(".min");
		if (max)
			key.append(".max");
		if (delta)
			key.append(".delta");
		if (percent)
			key.append(".percent");
		return key.toString();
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

	/** Same as {@link #lookup(String)}. */
	public static List<String> normalizeBase(String text) {
		return lookup(text);
	}
}
