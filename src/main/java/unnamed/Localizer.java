package unnamed;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The look-up of the program's texts under the names most windows use: the same texts as {@link Messages}
 * (whose static look-ups it inherits), plus the choice of the locale.
 */
public final class Localizer extends Messages {

	private Localizer() {
		super(null, "");
	}

	/** The text of {@code key}, formatted with {@code args} (see {@link Messages#get(String, Object...)}). */
	public static String translate(String key, Object... args) {
		return get(key, args);
	}

	/** Same as {@link #translate}. */
	public static String localize(String key, Object... args) {
		return get(key, args);
	}

	/** Makes {@code locale} the locale of the texts. */
	public static void setLocale(Locale locale) {
		Locale.setDefault(locale);
		reset();
	}

	/** Forgets the texts read so far, so that they are read again (for a changed locale or bundle). */
	public static void reset() {
		ResourceBundle.clearCache();
	}

	/** Same as {@link #reset()}: gets the texts ready to be read. */
	public static void init() {
		reset();
	}

	/** Same as {@link #reset()}: gets the texts ready to be read. */
	public static void initialize() {
		reset();
	}
}
