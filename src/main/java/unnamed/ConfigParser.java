package unnamed;

import java.util.ArrayList;

/**
 * Reads configuration texts into maps and lists of maps, and column specs into column maps.
 * <p>
 * A map is written as settings lines ({@code key=value}, see {@link PropertyMap#load(String)}); a list of maps
 * as such blocks of lines, one entry a block, the blocks split by blank lines. A column spec is
 * {@code key[:width[:type]]}.
 */
public final class ConfigParser {

	private ConfigParser() {
	}

	/** The map written in {@code text} (empty when the text is null). */
	public static ConfigMap parseMap(String text) {
		ConfigMap map = new ConfigMap();
		if (text != null) {
			map.load(text);
		}
		return map;
	}

	/** The entries written in {@code text}, one map a block of lines (empty when the text is null). */
	public static ArrayList<ConfigMap> parseList(String text) {
		ArrayList<ConfigMap> entries = new ArrayList<>();
		if (text == null) {
			return entries;
		}
		for (String block : text.split("\\R\\s*\\R")) {
			if (!block.isBlank()) {
				entries.add(parseMap(block));
			}
		}
		return entries;
	}

	/** The width of each column by key, for the specs that give one (an Integer). */
	public static PropertyMap parseColumnWidths(String[] columns) {
		PropertyMap widths = new PropertyMap();
		for (String column : columns) {
			String[] parts = column.split(":");
			if (parts.length > 1 && !parts[1].isBlank()) {
				widths.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
			}
		}
		return widths;
	}

	/** The type of each column by key, for the specs that give one. */
	public static PropertyMap parseColumnTypes(String[] columns) {
		PropertyMap types = new PropertyMap();
		for (String column : columns) {
			String[] parts = column.split(":");
			if (parts.length > 2 && !parts[2].isBlank()) {
				types.put(parts[0].trim(), parts[2].trim());
			}
		}
		return types;
	}

	/** Same as {@link #parseColumnWidths(String[])}. */
	public static PropertyMap f(String[] columns) {
		return parseColumnWidths(columns);
	}

	/** Same as {@link #parseColumnTypes(String[])}. */
	public static PropertyMap e(String[] columns) {
		return parseColumnTypes(columns);
	}
}
