package unnamed;

import java.util.function.Predicate;

/**
 * A branch of an IF / ELSE_IF / ELSE chain of a template tree: its children apply when its condition holds for the
 * bindings (an ELSE branch always holds) and no earlier branch of the chain was taken.
 */
public class ConditionalNode extends NodeContainer {

	/** The place of the branch in its chain. */
	public final BranchType branchType;
	private final Predicate<Bindings> condition;

	/**
	 * @param parent     the node the branch is in (null for none)
	 * @param branchType the place of the branch in its chain
	 * @param condition  when the branch holds; ignored (and may be null) for an ELSE branch
	 */
	public ConditionalNode(NodeContainer parent, BranchType branchType, Predicate<Bindings> condition) {
		super(parent);
		this.branchType = branchType;
		this.condition = condition;
	}

	@Override
	protected boolean matches(Bindings bindings) {
		return branchType == BranchType.ELSE || condition.test(bindings);
	}
}
