/*
 * Checks how a node container visits its children with given bindings: leaf actions are always
 * visited, and of each IF / ELSE_IF / ELSE chain only the first branch whose test holds. Nodes
 * join their parent when constructed, so building them in order sets the child order. The test
 * visits collect action names so the branch chosen for each value can be compared.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NodeContainerTest {

	/** Bindings of one number value. */
	private static Holder<Integer> value(int v) {
		return new Holder<>(v);
	}

	private static ActionTarget action(NodeContainer parent, String name) {
		// The new ActionTarget adds itself to the parent; its name is the property's.
		return new ActionTarget(parent, new ActionInfo(new Property(null, name, o -> null, null, null)));
	}

	private static List<String> visit(NodeContainer root, Bindings bindings) {
		List<String> names = new ArrayList<>();
		// Records the name of each visited node's data in visiting order.
		root.forEachChild(n -> names.add(((ActionInfo) n.getData()).button.name()), bindings);
		return names;
	}

	/** Of an IF / ELSE_IF / ELSE chain only the first branch that holds is visited; leaves are always passed. */
	@Test
	void visitsTheFirstMatchingBranchOfEachChain() {
		LeafNode root = new LeafNode(null, null);
		action(root, "always");
		ConditionalNode big = new ConditionalNode(root, BranchType.IF, b -> (Integer) b.getValue(null) > 10);
		action(big, "big");
		ConditionalNode mid = new ConditionalNode(root, BranchType.ELSE_IF, b -> (Integer) b.getValue(null) > 5);
		action(mid, "mid");
		ConditionalNode other = new ConditionalNode(root, BranchType.ELSE, null);
		action(other, "small");
		// A new IF starts another chain, checked whatever the first chain chose.
		ConditionalNode positive = new ConditionalNode(root, BranchType.IF, b -> (Integer) b.getValue(null) > 0);
		action(positive, "positive");

		assertEquals(List.of("always", "big", "positive"), visit(root, value(20)));
		// 7 fails > 10 but passes > 5, so mid is visited and small is skipped.
		assertEquals(List.of("always", "mid", "positive"), visit(root, value(7)));
		assertEquals(List.of("always", "small", "positive"), visit(root, value(3)));
		// The root holds five children, the leaf action and all four branches, whichever branch is
		// visited.
		assertEquals(5, root.getChildren().size());
	}

	/** A leaf between two branches ends the chain: the second branch is tried again. */
	@Test
	void leafRestartsTheChain() {
		LeafNode root = new LeafNode(null, null);
		ConditionalNode first = new ConditionalNode(root, BranchType.IF, b -> true);
		action(first, "first");
		action(root, "leaf");
		ConditionalNode second = new ConditionalNode(root, BranchType.ELSE, null);
		action(second, "second");

		// The leaf between them ends the first chain, so the ELSE is visited although the IF held.
		assertEquals(List.of("first", "leaf", "second"), visit(root, value(0)));
		assertFalse(root.forEachChild(null, value(0)));
	}
}
