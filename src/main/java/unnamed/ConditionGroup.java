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

	/** Whether {@code row} meets the chain: this condition, joined with the rest of the chain by its operator. */
	public boolean matches(Object row) {
		boolean first = condition.matches(row);
		if (next == null)
			return first;
		if (operator == LogicalOperator.L_OR)
			return first || next.matches(row);
		return first && next.matches(row);
	}
}
