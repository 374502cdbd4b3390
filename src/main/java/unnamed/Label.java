package unnamed;

/**
 * A text shown for an entry of a project ({@link Column3#attachLabel}).
 */
public class Label {

	private Column3 column;
	private LocalizedText text;

	/** Makes the label the text {@code text} of {@code column}. */
	public void bind(Column3 column, LocalizedText text) {
		this.column = column;
		this.text = text;
	}

	/** Whether the label was made for {@code entry}. */
	public boolean isFor(Column3 entry) {
		return column == entry;
	}

	@Override
	public String toString() {
		return String.valueOf(text);
	}
}
