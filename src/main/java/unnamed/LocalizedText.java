package unnamed;

import java.nio.file.Path;

/**
 * A text of the program given by its key: shown in the current language (see {@link Messages}).
 */
public class LocalizedText extends Messages {

	/** The text of {@code key}. */
	public LocalizedText(String key) {
		super(key);
	}

	/** The text of the key that {@code key} names. */
	public LocalizedText(Path key) {
		super(key.toString());
	}
}
