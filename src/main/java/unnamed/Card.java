package unnamed;

/**
 * The text card a column shows in its place while it is hidden or collapsed.
 */
public class Card {

	private final String text;

	/** A card showing {@code text}. */
	public Card(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
}
