package unnamed;

/**
 * What the pointer does in the 3-D views: select and edit items, move them, or turn them.
 */
public enum Kind {
	/** Select and edit items. */
	DEFAULT,
	/** Move the selected items. */
	TRANSLATE,
	/** Turn the selected items. */
	ROTATE
}
