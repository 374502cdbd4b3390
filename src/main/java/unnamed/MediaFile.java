package unnamed;

import java.nio.file.Path;

/**
 * A file of a media container: its name is the file's name.
 */
public abstract class MediaFile implements Named {

	protected final Path path;

	protected MediaFile(Path path) {
		this.path = path;
	}

	@Override
	public String getName() {
		return path.getFileName().toString();
	}

	/** The file. */
	public Path getPath() {
		return path;
	}
}
