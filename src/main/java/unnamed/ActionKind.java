package unnamed;

/**
 * The actions a settings panel offers on an item; each is a key the item takes a value for (the option chosen).
 */
public enum ActionKind implements Button {
	/** How the name of the item is shown. */
	SHOWNAME,
	/** Show where the item is. */
	LOCALIZE,
	/** Open what a link property leads to. */
	FOLLOW_LINK,
	/** Take the item out. */
	REMOVE
}
