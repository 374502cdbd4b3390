/*
 * Pairs a file path with a buffer handle that ImageKeyFactory.create builds from it once, at
 * construction; both fields are final.
 */
package unnamed;

import imaging.BufferHandle;
import imaging.keys.ImageKeyFactory;
import java.nio.file.Path;

class SourceEntry {
	final Path path;
	final BufferHandle parsed;

	public SourceEntry(Path path) {
		super();
		this.path = path;
		this.parsed = ImageKeyFactory.create(path);
	}

	public Path getPath() {
		return path;
	}

	public BufferHandle getParsed() {
		return parsed;
	}

}
