package unnamed;

/**
 * The visual properties of an item in a scene, edited in its settings panel.
 */
public enum PropertyKind implements Button {
	/** The colour of the item. */
	COLOR,
	/** Whether, and how, the item is drawn. */
	DRAWN,
	/** Whether, and how large, the item is drawn in the map. */
	DRAWN_IN_MAP,
	/** Whether, and in which style, the item is drawn in the 3D view. */
	DRAWN_IN_3D,
	/** How transparent the item is drawn. */
	TRANSPARENCY
}
