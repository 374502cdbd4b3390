package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * A node of a tree that carries one piece of data: its parent, its children in order, and the data attached to
 * it. Subclasses fix the data type {@code D} and their own node type {@code N}; plain trees for tree tables use it
 * raw, with a {@link TreeItem} as each node's item.
 *
 * @param <D> the type of the data
 * @param <N> the type of the nodes of the tree
 */
public class TreeNode<D, N extends TreeNode<D, N>> {

	/** Children kept in the order they are added. */
	public static final Options DEFAULT = new DefaultOptions();

	private N parent;
	private final List<N> children;
	private D data;

	/** A root without data. */
	public TreeNode() {
		this(null);
	}

	/** A node without data under {@code parent} (null for a root); the parent is told to adopt it. */
	public TreeNode(N parent) {
		this(parent, DEFAULT);
	}

	/**
	 * A node without data under {@code parent} (null for a root), that keeps its children in a list made by
	 * {@code children}; the parent is told to adopt it.
	 */
	@SuppressWarnings("unchecked")
	public TreeNode(N parent, Options children) {
		this.children = children.createChildren();
		if (parent != null)
			parent.addChild((N) this);
	}

	/** The parent, or null for a root. */
	public N getParent() {
		return parent;
	}

	/** The children, in order (read-only). */
	public List<N> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * Attaches {@code data} to the node, in place of any data it had.
	 *
	 * @return whether data was attached (false for null)
	 */
	public boolean attach(D data) {
		if (data == null)
			return false;
		this.data = data;
		return true;
	}

	/** Sets the node's item: the data a tree table shows in its row (same as {@link #attach}). */
	public void setItem(D item) {
		attach(item);
	}

	/** The data, or null. */
	public D getData() {
		return data;
	}

	public boolean hasData() {
		return data != null;
	}

	/** The data of the root of the tree: what holds the whole tree. */
	public D getHolder() {
		TreeNode<D, N> node = this;
		while (node.parent != null)
			node = (TreeNode<D, N>) node.parent;
		return node.data;
	}

	/** The name of the node's kind: the simple class name of its data (empty without data). */
	public String getTypeName() {
		return data == null ? "" : data.getClass().getSimpleName();
	}

	/**
	 * Appends {@code child} as the last child, taking it from its former parent.
	 *
	 * @return the child
	 */
	@SuppressWarnings("unchecked")
	public N addChild(N child) {
		TreeNode<D, N> node = child;
		if (node.parent != null)
			((TreeNode<D, N>) node.parent).children.remove(child);
		node.parent = (N) this;
		children.add(child);
		return child;
	}

	/** Appends a new child (made by {@link #newInstance()}) that carries {@code data}, and returns it. */
	public N addChild(D data) {
		N child = addChild(newInstance());
		child.attach(data);
		return child;
	}

	/** A new node of this tree's kind, without parent or data. */
	@SuppressWarnings("unchecked")
	public N newInstance() {
		return (N) new TreeNode<D, N>();
	}

	/**
	 * The matching nodes under this one.
	 *
	 * @param direct true for the children only, false for all descendants (depth first, in order)
	 */
	public List<N> findAll(Predicate<N> test, boolean direct) {
		List<N> found = new ArrayList<>();
		for (N child : children) {
			if (test.test(child))
				found.add(child);
			if (!direct)
				found.addAll(child.findAll(test, false));
		}
		return found;
	}

	/**
	 * The first matching node: under this one, depth first ({@link SearchOrder#DFS}), or above it, nearest first
	 * ({@link SearchOrder#ANCESTOR}). Null when none matches.
	 */
	public N findFirst(Predicate<N> test, SearchOrder order) {
		if (order == SearchOrder.ANCESTOR) {
			for (N node = parent; node != null; node = node.getParent())
				if (test.test(node))
					return node;
			return null;
		}
		for (N child : children) {
			if (test.test(child))
				return child;
			N found = child.findFirst(test, order);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The number of matching nodes under this one.
	 *
	 * @param direct true for the children only, false for all descendants
	 */
	public long sumMatching(Predicate<N> test, boolean direct) {
		return findAll(test, direct).size();
	}

	/** Removes the matching nodes (with what is under them) from the tree under this node. */
	public void removeMatching(Predicate<N> test) {
		for (N child : new ArrayList<>(children)) {
			if (test.test(child)) {
				children.remove(child);
				((TreeNode<D, N>) child).parent = null;
			} else {
				child.removeMatching(test);
			}
		}
	}
}
