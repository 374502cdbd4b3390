package unnamed;

import java.util.regex.Pattern;

/**
 * A node of the tree a model stream describes ({@link ProjectLoader}): its name and properties, and whether the
 * content under it has been loaded.
 */
public class TreeNode2 extends TreeNode<PropertyMap, TreeNode2> {

	/** The pattern that picks node names out of the texts an item is matched against, or null for none. */
	public static Pattern filterPattern;

	private String name = "";
	private boolean loaded;

	@Override
	public TreeNode2 newInstance() {
		return new TreeNode2();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The node's description: none, a model stream gives its nodes a name and properties only. */
	public String getDescription() {
		return null;
	}

	/** The node's properties, or null before they are set. */
	public PropertyMap getProperties() {
		return getData();
	}

	public void setProperties(PropertyMap properties) {
		attach(properties);
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean hasChildren() {
		return !getChildren().isEmpty();
	}

	/** Whether the node groups other nodes: it has children. */
	public boolean isContainer() {
		return hasChildren();
	}

	public TreeNode2 getChild(int index) {
		return getChildren().get(index);
	}
}
