package unnamed;

/**
 * A leaf of a template tree: {@link NodeContainer#forEachChild} passes it to the action, whatever the bindings.
 */
public class LeafNode extends NodeContainer {

	/** A leaf under {@code parent} (null for none), carrying {@code data}. */
	public LeafNode(NodeContainer parent, NodeData data) {
		super(parent);
		attach(data);
	}

	/** A leaf applies to any bindings. */
	@Override
	protected boolean matches(Bindings bindings) {
		return true;
	}
}
