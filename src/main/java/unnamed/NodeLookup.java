package unnamed;

/**
 * Finds the nodes of books in the scenes of 3-D views.
 */
public final class NodeLookup {

	private NodeLookup() {
	}

	/** The holder of {@code node} in {@code scene}, or null when the scene does not show it. */
	public static NodeHolder find(NodeProperties node, ViewScene scene) {
		return scene.getHolder(node);
	}
}
