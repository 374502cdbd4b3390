package unnamed;

/**
 * The text an icon button shows as its tip when it is given directly (an HTML legend, say) rather than by a
 * message key.
 */
public class IconSource extends LocalizedString {

	/** The tip {@code text}, shown as it is. */
	public IconSource(String text) {
		super(text);
	}
}
