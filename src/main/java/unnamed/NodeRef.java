package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.tree.TreePath;

/**
 * A node of the session's item tree ({@link Session#getRoot()}): a kind of scene item, or one of its property keys,
 * which is then the node's data. Its key path is the names of the nodes below the root down to it, joined by '/'.
 */
public class NodeRef extends TreeNode<Item, NodeRef> {

	private final String name;

	/** A node named {@code name}, without parent or data. */
	public NodeRef(String name) {
		this.name = name;
	}

	/** The node's name: its key's name, or the name of its kind. */
	public String getName() {
		return name;
	}

	/** The names of the nodes below the root down to this one, joined by '/' (empty for the root). */
	public String getKeyPath() {
		NodeRef parent = getParent();
		if (parent == null)
			return "";
		String above = parent.getKeyPath();
		return above.isEmpty() ? name : above + "/" + name;
	}

	/** The path from the root of the tree down to this node, as a tree table shows it. */
	public TreePath getTreePath() {
		Deque<Object> nodes = new ArrayDeque<>();
		for (NodeRef node = this; node != null; node = node.getParent())
			nodes.addFirst(node);
		return new TreePath(nodes.toArray());
	}

	/** A copy of this node and of those under it that {@code keep} takes or that have such nodes below them. */
	public NodeRef copy(ConditionGroup keep) {
		NodeRef copy = new NodeRef(name);
		copy.attach(getData());
		for (NodeRef child : getChildren()) {
			NodeRef kept = child.copy(keep);
			if (!kept.getChildren().isEmpty() || keep.matches(child.getData()))
				copy.addChild(kept);
		}
		return copy;
	}

	/** The key's name for a key, the text of the kind's name for a kind. */
	@Override
	public String toString() {
		return hasData() ? getData().getName() : Messages.get(name);
	}
}
