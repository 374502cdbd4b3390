package unnamed;

/**
 * A text that is shown as it is (already in the user's language), where a {@link Messages} is expected.
 */
public class LocalizedString extends Messages {

	/** The text {@code text}. */
	public LocalizedString(String text) {
		super(null, text);
	}
}
