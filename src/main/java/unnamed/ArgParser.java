package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads command-line options of the form {@code -name value} (or {@code --name=value}).
 */
public final class ArgParser {

	/** The option naming the output folder. */
	public static final String FOLDER_OUTPUT_PATH = "output";

	private ArgParser() {
	}

	/**
	 * The options in {@code args}, by name without dashes; an option without a value maps to "true".
	 *
	 * @throws IllegalArgumentException for an argument that is no option
	 */
	public static Map<String, String> parse(String[] args) {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (!a.startsWith("-")) {
				throw new IllegalArgumentException("not an option: " + a);
			}
			String name = a.replaceFirst("^-+", "");
			int eq = name.indexOf('=');
			if (eq >= 0) {
				options.put(name.substring(0, eq), name.substring(eq + 1));
			} else if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
				options.put(name, args[++i]);
			} else {
				options.put(name, "true");
			}
		}
		return options;
	}
}
