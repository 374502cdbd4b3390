package unnamed;

/**
 * A chain of filter conditions: each group holds one condition and may be joined to a next group.
 */
public class ConditionGroup {

	private final FilterCondition condition;
	private ConditionGroup next;
	private LogicalOperator operator;

	public ConditionGroup(FilterCondition condition) {
		this.condition = condition;
	}

	/** Joins {@code group} after this one (in place of any group joined before) with {@code operator}. */
	public void append(ConditionGroup group, LogicalOperator operator) {
		this.next = group;
		this.operator = operator;
	}

	/** Whether {@code row} meets the chain: this condition, or-ed with the rest of the chain. */
	public boolean matches(Object row) {
		if (condition.matches(row))
			return true;
		return next != null && operator == LogicalOperator.L_OR && next.matches(row);
	}
}
