package unnamed;

import java.io.File;
import java.nio.file.Path;

import org.jogamp.java3d.BranchGroup;

/**
 * What holds a tree: a node of a book as a 3-D view holds it (the branch of the view's scene graph that draws it),
 * or the root entry of a cache file's tree (the project that the file is bound to).
 */
public class NodeHolder extends CacheEntry2 {

	final BranchGroup branchGroup;
	private Project2 project;

	NodeHolder(BranchGroup branchGroup) {
		this.branchGroup = branchGroup;
	}

	/** A root entry with the branch and project of {@code holder} (none for null). */
	public NodeHolder(NodeHolder holder) {
		this(holder == null ? null : holder.branchGroup);
		if (holder != null)
			project = holder.project;
	}

	@Override
	public NodeHolder copy() {
		return new NodeHolder(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.ROOT;
	}

	/** The cache file: the path of the project it is bound to; null when it is bound to none. */
	public File getFile() {
		Path path = project == null ? null : project.getBasePath();
		return path == null ? null : path.toFile();
	}

	/** The project the file is bound to, or null. */
	public Project2 getProject() {
		return project;
	}

	/** Binds the file to {@code project}. */
	public void attach(Project2 project) {
		this.project = project;
	}
}
