package unnamed;

import java.io.File;

import org.jogamp.java3d.BranchGroup;

/**
 * What holds a tree: a node of a book as a 3-D view holds it (the branch of the view's scene graph that draws it),
 * or the root entry of a cache file's tree (the file and the project it belongs to).
 */
public class NodeHolder extends CacheEntry2 {

	final BranchGroup branchGroup;
	private final File file;
	private Project2 project;

	NodeHolder(BranchGroup branchGroup) {
		this.branchGroup = branchGroup;
		this.file = null;
	}

	/** A root entry with the branch, file and project of {@code holder} (none for null). */
	public NodeHolder(NodeHolder holder) {
		super(holder == null ? new NodeHolder((BranchGroup) null) : holder);
		this.branchGroup = holder == null ? null : holder.branchGroup;
		this.file = holder == null ? null : holder.file;
		this.project = holder == null ? null : holder.project;
	}

	@Override
	public NodeHolder copy() {
		return new NodeHolder(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.ROOT;
	}

	/** The cache file, or null. */
	public File getFile() {
		return file;
	}

	/** The project the file belongs to, or null. */
	public Project2 getProject() {
		return project;
	}

	/** Binds the file to {@code project}. */
	public void attach(Project2 project) {
		this.project = project;
	}
}
