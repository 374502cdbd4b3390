package unnamed;

/**
 * The columns every entry has: its name and comment.
 */
public enum BaseColumn implements Button {
	NAME, COMMENT
}
