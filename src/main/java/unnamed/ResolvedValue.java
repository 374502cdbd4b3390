package unnamed;

/**
 * What a condition resolved to against an object: the key it is about ({@link Button#ALL} for every host) and
 * its text.
 */
public final class ResolvedValue {

	/** The key the condition is about. */
	public final Button type;
	private final String text;

	/**
	 * @param type the key
	 * @param text the condition, or the value it resolved to
	 */
	public ResolvedValue(Button type, String text) {
		this.type = type;
		this.text = text;
	}

	/** The condition, or the value it resolved to. */
	public String text() {
		return text;
	}
}
