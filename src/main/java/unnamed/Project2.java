package unnamed;

import java.nio.file.Path;

/**
 * A project that a cache file is bound to: the entry it was made from and the path of its file.
 */
public class Project2 {

	private final FileEntry2 source;
	private final Path basePath;
	private final boolean modified;

	public Project2(FileEntry2 source, Path basePath, boolean modified) {
		this.source = source;
		this.basePath = basePath;
		this.modified = modified;
	}

	/** The path of the project's file, or null. */
	public Path getBasePath() {
		return basePath;
	}
}
