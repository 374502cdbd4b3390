package unnamed;

/**
 * The mouse listener of the right arrow of a tool bar's split divider: over the arrow the pointer is a hand.
 */
class DividerRightMouseListener extends DividerLeftMouseListener {

	DividerRightMouseListener(ToolbarPanel2 owner) {
		super(owner);
	}
}
