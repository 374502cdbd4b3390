package unnamed;

/**
 * Finds the image nodes of the open projects by the path of their page, as the links of a page name them.
 */
public class NodeIndex {

	private static final NodeIndex INSTANCE = new NodeIndex();

	private NodeIndex() {
	}

	public static NodeIndex getInstance() {
		return INSTANCE;
	}

	/** The node of an open project whose page path (or else name) is {@code href}, or null when there is none. */
	public Image2 find(String href) {
		Image2[] found = new Image2[1];
		for (Project3 project : Project3.getOpen()) {
			project.getImages().visit(node -> {
				if (href.equals(node.getPagePath()) || href.equals(node.getName()))
					found[0] = node;
				return found[0] == null;
			});
			if (found[0] != null)
				break;
		}
		return found[0];
	}
}
