package unnamed;

/**
 * The place of a conditional node in its chain: an IF starts a chain, ELSE_IF and ELSE continue it.
 */
public enum BranchType {
	/** Starts a chain: taken when its condition holds. */
	IF,
	/** Taken when its condition holds and no earlier branch of the chain was taken. */
	ELSE_IF,
	/** Taken when no earlier branch of the chain was taken. */
	ELSE
}
