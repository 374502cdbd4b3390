package unnamed;

/**
 * A leaf of the action tree ({@link ActionRegistry}): one action offered in the settings panels of the items the
 * branches above it hold for.
 */
public class ActionTarget extends LeafNode {

	/** An action under {@code parent} (the registry, or a branch of it). */
	public ActionTarget(NodeContainer parent, ActionInfo info) {
		super(parent, info);
	}
}
