package unnamed;

import java.util.function.Consumer;

/**
 * Resolves the conditions of an expression (a tree of {@link AstNode}s) against the properties of an object.
 */
public class ValueResolver {

	private final AstNode root;

	/** A resolver of the expression whose top node is {@code root}. */
	public ValueResolver(AstNode root) {
		this.root = root;
	}

	/** Passes each leaf of the expression to {@code visitor}, depth first, for the object {@code bindings}. */
	public void visitLeaves(Consumer<AstNode> visitor, Bindings bindings) {
		visit(root, visitor);
	}

	private static void visit(AstNode node, Consumer<AstNode> visitor) {
		if (node.children().isEmpty()) {
			visitor.accept(node);
			return;
		}
		for (AstNode child : node.children())
			visit(child, visitor);
	}

	/**
	 * The condition {@code node} if {@code bindings} meet it (the key {@link Button#ALL} always holds), or null.
	 */
	public static ResolvedValue resolve(MatchNode node, Bindings bindings) {
		if (node.getKey() == Button.ALL)
			return new ResolvedValue(Button.ALL, node.toString());
		Object value = bindings.getValue(node.getKey());
		return value != null && value.toString().equals(node.getExpected())
				? new ResolvedValue(node.getKey(), node.toString())
				: null;
	}

	/**
	 * What {@code node} resolves to when {@code bindings} meet it, or null: with {@link CopyMode#VALUE} the value of
	 * the property, with the other modes the condition itself.
	 */
	public static ResolvedValue resolveWithMode(MatchNode node, Bindings bindings, CopyMode mode) {
		ResolvedValue condition = resolve(node, bindings);
		if (condition == null || mode != CopyMode.VALUE || node.getKey() == Button.ALL)
			return condition;
		return new ResolvedValue(node.getKey(), String.valueOf(bindings.getValue(node.getKey())));
	}
}
