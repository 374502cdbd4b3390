package unnamed;

/**
 * The tree of the actions that settings panels offer: leaves ({@link ActionTarget}) are actions, IF / ELSE_IF /
 * ELSE branches ({@link ConditionalNode}) hold actions for the items their conditions hold for. The registry is the
 * root; actions and branches are added by making them with the registry (or a branch) as parent.
 */
public final class ActionRegistry extends NodeContainer {

	private static final ActionRegistry INSTANCE = new ActionRegistry();

	private ActionRegistry() {
	}

	public static ActionRegistry getInstance() {
		return INSTANCE;
	}

	/** Whether any action or branch was added. */
	public boolean hasItems() {
		return !getChildren().isEmpty();
	}

	/** The number of actions and branches at the top of the tree. */
	public int size() {
		return getChildren().size();
	}

	/** The root holds for all items. */
	@Override
	protected boolean matches(Bindings bindings) {
		return true;
	}

	/** What {@code target} offers to {@code bindings}, or null when it offers nothing or not to them. */
	public static ActionInfo find(ActionTarget target, Bindings bindings) {
		return target.getData() instanceof ActionInfo info && target.matches(bindings) ? info : null;
	}

	/** Whether an action offered this way is shown: all but hidden ones (and unknown ones). */
	public static boolean isAvailable(Availability availability) {
		return availability != null && availability != Availability.HIDDEN;
	}
}
