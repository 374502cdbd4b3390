package unnamed;

import java.text.MessageFormat;

/**
 * The header lines of an exported text file: each starts with the comment prefix of the file format.
 * This one is the format of the spec files.
 */
public class HeaderFormat {

	/** The header format of spec files. */
	public static final HeaderFormat instance = new HeaderFormat("# ");

	private final String commentPrefix;

	protected HeaderFormat(String commentPrefix) {
		this.commentPrefix = commentPrefix;
	}

	/** The text that starts a header line. */
	public String prefix() {
		return commentPrefix;
	}

	/** A header text: {@code pattern} with its {0}, {1}... replaced by {@code args} (java.text.MessageFormat). */
	public String format(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}
}
