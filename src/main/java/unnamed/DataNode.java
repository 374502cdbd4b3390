package unnamed;

/**
 * The locator entry of a cache file: it binds the file to its project.
 */
public class DataNode extends CacheEntry2 {

	private final Project2 target;

	public DataNode(Project2 target) {
		this.target = target;
	}

	public DataNode(DataNode node) {
		super(node);
		this.target = node.target;
	}

	/** The project. */
	public Project2 getTarget() {
		return target;
	}

	@Override
	public DataNode copy() {
		return new DataNode(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.LOCATOR;
	}
}
