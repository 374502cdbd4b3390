package unnamed;

/**
 * How settings are written as text: the delimiter between entries.
 */
public class TextFormat {

	private String delimiter = "\n";

	/** This format with entries separated by {@code delimiter}. */
	public TextFormat withDelimiter(String delimiter) {
		this.delimiter = delimiter;
		return this;
	}

	public String getDelimiter() {
		return delimiter;
	}

	/** The expression resolver whose matches are written too: none, null. */
	public ValueResolver getResolver() {
		return null;
	}

	/** The object the expression is resolved against: none, null. */
	public Bindings getBindings() {
		return null;
	}
}
