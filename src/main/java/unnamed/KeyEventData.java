package unnamed;

import java.awt.event.KeyEvent;

/**
 * A key press on a node of a page project's tree, as the tree's {@link NodeListener3}s are told of it.
 */
public class KeyEventData {

	private final DockNode node;

	/** A key press on {@code node}; {@code event} is the key event behind it, or null. */
	public KeyEventData(DockNode node, KeyEvent event) {
		this.node = node;
	}

	/** The node the key was pressed on, or null when the page is not in the tree. */
	public DockNode getNode() {
		return node;
	}
}
