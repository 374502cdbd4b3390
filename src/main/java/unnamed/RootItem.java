package unnamed;

import java.util.List;

/**
 * The root of the session's item tree: under it a node for each kind of scene item, and under each kind a node for
 * each of its property keys.
 */
public class RootItem extends NodeRef {

	/** The kinds of property keys, in the order they are shown. */
	static final List<Class<? extends Item>> KINDS = List.of(ItemProperty.class, RadialProperty.class,
			SphereProperty.class, CuboidProperty.class);

	/** The tree of the property keys of every kind. */
	public RootItem() {
		super("");
		for (Class<? extends Item> kind : KINDS) {
			NodeRef kindNode = addChild(new NodeRef(kind.getSimpleName()));
			for (Item key : kind.getEnumConstants())
				kindNode.addChild(new NodeRef(key.getName())).attach(key);
		}
	}

	/** The node under the root whose key path is {@code keyPath}, or null when there is none. */
	public NodeRef find(String keyPath) {
		return findFirst(node -> node.getKeyPath().equals(keyPath), SearchOrder.DFS);
	}
}
