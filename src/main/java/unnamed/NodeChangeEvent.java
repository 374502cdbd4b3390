package unnamed;

import java.util.EventObject;

/**
 * A node was added, removed or changed; the source is the node.
 */
public class NodeChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public NodeChangeEvent(Object node) {
		super(node);
	}
}
