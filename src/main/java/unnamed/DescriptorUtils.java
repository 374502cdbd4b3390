package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A model described by text: its type id and the entries of its description, one {@code key: value}
 * (or {@code key=value}) a line. Its text form lists them again, a line each.
 */
public abstract class DescriptorUtils {

	private static final int[] FLAGS = parseFlags(System.getProperty("descriptor.flags"));

	private final int typeId;
	private final Map<String, String> entries = new LinkedHashMap<>();

	/** A model of type {@code typeId}, with no entries. */
	protected DescriptorUtils(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * The flags descriptions are made with: the numbers of the system property {@code descriptor.flags}
	 * (separated by commas), or null when it is not set.
	 */
	public static int[] getFlags() {
		return FLAGS == null ? null : FLAGS.clone();
	}

	/** Reads the entries of the description; a line without a key is skipped. */
	public void load(String[] lines) {
		for (String line : lines) {
			int colon = line.indexOf(':');
			int equals = line.indexOf('=');
			int at = colon < 0 ? equals : equals < 0 ? colon : Math.min(colon, equals);
			if (at > 0)
				entries.put(line.substring(0, at).trim(), line.substring(at + 1).trim());
		}
	}

	@Override
	public String toString() {
		return typeId + entries.entrySet().stream()
				.map(e -> "\n" + e.getKey() + ": " + e.getValue())
				.collect(Collectors.joining());
	}

	private static int[] parseFlags(String text) {
		if (text == null)
			return null;
		return Arrays.stream(text.split(",")).map(String::trim).filter(s -> s.matches("-?\\d+"))
				.mapToInt(Integer::parseInt).toArray();
	}
}
