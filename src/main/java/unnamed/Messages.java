package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts. Statically, a key is looked up in the {@code messages} bundle of the
 * current locale (the key itself stands where no bundle or entry has it) and formatted with its
 * arguments; an instance is one such text, kept as its key and arguments, or as a fixed text.
 */
public class Messages {

	private static final String BUNDLE = "messages";

	/** The text of no key: empty. */
	public static final Messages DEFAULT = new Messages(null, "");
	public static final Messages EMPTY = DEFAULT;
	public static final Messages NONE = DEFAULT;
	public static final Messages g = DEFAULT;
	/** The label of a position field. */
	public static final Messages positionLabel = new Messages("position");
	public static final Messages defaultFormat = positionLabel;
	/** The title of a message about how the work goes. */
	public static final Messages LEVEL = new Messages("level");

	private final String key;
	private final Object[] args;
	private final String text;

	/** The text of {@code key}, formatted with {@code args}. */
	public Messages(String key, Object... args) {
		this.key = key;
		this.args = args;
		this.text = null;
	}

	/** A fixed text, or the text of {@code key} when {@code text} is null. */
	public Messages(String key, String text) {
		this.key = key;
		this.args = new Object[0];
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		if (text != null)
			return text;
		return key == null ? "" : format(key, args);
	}

	/** The locale the texts are in. */
	public static Locale current() {
		return Locale.getDefault();
	}

	public static Locale getLocale() {
		return current();
	}

	/** The text of {@code key}, or the key itself when no bundle has it. */
	public static String get(String key) {
		if (key == null)
			return "";
		try {
			return ResourceBundle.getBundle(BUNDLE, current()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** The text of {@code key} with its {0}, {1}… replaced by {@code args}. */
	public static String get(String key, Object... args) {
		String pattern = get(key);
		if (args == null || args.length == 0)
			return pattern;
		try {
			return MessageFormat.format(pattern, args);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	public static String format(String key, Object... args) {
		return get(key, args);
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String getMessage(String key, Object... args) {
		return get(key, args);
	}

	public static String mes(String key, Object[] args) {
		return get(key, args);
	}
}
