package unnamed;

/**
 * The tree a point cloud conversion fills: its root cube is the conversion's bounding box.
 */
public class TreeIndex {
	private final Source2 root;

	/**
	 * @param box      the cube the tree covers
	 * @param settings the conversion's settings
	 */
	public TreeIndex(GeometryData box, Settings settings) {
		this.root = new Source2(settings, null, 0, box.getMin(),
				Math.max(box.getSizeX(), Math.max(box.getSizeY(), box.getSizeZ())));
	}

	/** The root node. */
	public Source2 getRoot() {
		return root;
	}
}
