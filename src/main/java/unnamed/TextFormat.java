package unnamed;

/**
 * How settings are written as text: the delimiter between entries and, optionally, an expression resolver and the
 * object it resolves against, whose matches are written too.
 */
public class TextFormat {

	private String delimiter = "\n";
	private ValueResolver resolver;
	private Bindings bindings;

	/** This format with entries separated by {@code delimiter}. */
	public TextFormat withDelimiter(String delimiter) {
		this.delimiter = delimiter;
		return this;
	}

	/** This format with the matches of {@code resolver} against {@code bindings} written too. */
	public TextFormat withResolver(ValueResolver resolver, Bindings bindings) {
		this.resolver = resolver;
		this.bindings = bindings;
		return this;
	}

	public String getDelimiter() {
		return delimiter;
	}

	/** The expression resolver, or null. */
	public ValueResolver getResolver() {
		return resolver;
	}

	/** The object the expression is resolved against, or null. */
	public Bindings getBindings() {
		return bindings;
	}
}
