package unnamed;

import java.nio.file.Path;

/**
 * Where a scan is exported to: a folder.
 */
public class ExportTarget {

	private final Path directory;

	public ExportTarget(Path directory) {
		this.directory = directory;
	}

	/** The folder the exported files are written to. */
	public Path getDirectory() {
		return directory;
	}
}
