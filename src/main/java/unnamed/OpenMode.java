package unnamed;

/**
 * How a binding is opened.
 */
public enum OpenMode {
	/** Opened where it is, pinned to its tab. */
	DEFAULT
}
