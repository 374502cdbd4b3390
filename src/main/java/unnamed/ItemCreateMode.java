package unnamed;

/**
 * The commands that views and tools send to the application's command handlers (see
 * {@link AppContext2#getActions()}), each with an argument of its own.
 */
public enum ItemCreateMode {
	/** Applies a node in the site-level view panel. */
	APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
	/** Applies a node in a site-level component. */
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
	/** Switches the tool that creates items. */
	SET_ITEM_CREATE_MODE_CLASS,
	/** Tells the views that the 3-D cursor moved. */
	PROPAGATE_CURSOR3D_CHANGE,
	/** Opens a point-of-view window. */
	CREATE_POV_WINDOW,
	/** Shows a point-of-view window. */
	SHOW_POV_WINDOW,
	/** The editing constraints changed. */
	EDIT_CONSTRAINTS_CHANGED,
	/** The editing constraints are let go. */
	RELEASE_EDIT_CONSTRAINTS,
	/** Adds an item (the argument) to its document. */
	CREATE_ITEM,
	/** Removes items (the argument: a list of them) from their documents. */
	DELETE_ITEMS;
}
