package unnamed;

import java.nio.file.Path;

/**
 * A file of a project on disk, such as the file that describes a project; its folder is a project file too.
 */
public interface ProjectFile {

	/** Where the file is. */
	Path getPath();

	/** The folder the file is in, or null when it is at the top of the file system. */
	default ProjectFile getFolder() {
		Path parent = getPath().toAbsolutePath().getParent();
		return parent == null ? null : () -> parent;
	}
}
