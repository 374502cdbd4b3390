package unnamed;

import java.nio.file.Path;

/**
 * Where items come from: a file and the title it is shown under.
 */
public class ItemSourceInfo {

	private final Path path;
	private final String title;

	/** The source {@code path}, titled {@code title} (its file name when null). */
	public ItemSourceInfo(Path path, String title) {
		this.path = path;
		this.title = title != null ? title : String.valueOf(path.getFileName());
	}

	public Path getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}
}
