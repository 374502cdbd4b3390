package unnamed;

/**
 * A node of a dock's tree that stands for a project source file; showing it reads that file.
 */
public class SourceDockNode {

	private final String path;

	/** The node of the project file {@code path}. */
	public SourceDockNode(String path) {
		this.path = path;
	}

	/** The path of the project file. */
	public String getPath() {
		return path;
	}
}
