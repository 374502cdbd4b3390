package unnamed;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * The keys of options: the folders a program is started on, and the options set on the parts of a project
 * (see {@link Actions}).
 */
public enum OptionKey {
	/** The folder the input is read from. */
	FOLDER_INPUT_PATH,
	/** The folder the output is written to. */
	FOLDER_OUTPUT_PATH,
	/** Whether a part lists its assembly (set on a part shown in a panel). */
	LIST_ASSEMBLY;

	/** The command-line form of the key: {@code --} and its name in lower case, with '-' for '_'. */
	private String option() {
		return "--" + name().toLowerCase(Locale.ROOT).replace('_', '-');
	}

	/**
	 * Reads options from command-line arguments, each {@code --key value} or {@code --key=value} (see
	 * {@link #option()}); a later value of a key replaces an earlier one.
	 *
	 * @throws IllegalArgumentException for an argument that is no option, an unknown key or a key without value
	 */
	public static Map<OptionKey, String> parse(String[] args) {
		Map<OptionKey, String> options = new EnumMap<>(OptionKey.class);
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			int equals = arg.indexOf('=');
			String name = equals < 0 ? arg : arg.substring(0, equals);
			OptionKey key = null;
			for (OptionKey candidate : values()) {
				if (candidate.option().equals(name)) {
					key = candidate;
				}
			}
			if (key == null) {
				throw new IllegalArgumentException("unknown option: " + arg);
			}
			if (equals >= 0) {
				options.put(key, arg.substring(equals + 1));
			} else if (i + 1 < args.length) {
				options.put(key, args[++i]);
			} else {
				throw new IllegalArgumentException("no value for option " + name);
			}
		}
		return options;
	}
}
