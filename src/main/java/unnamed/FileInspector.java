package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Looks into files before they are imported.
 */
public final class FileInspector {

	private FileInspector() {
	}

	/**
	 * Whether the file at {@code path} can be imported: it opens for reading and holds data.
	 *
	 * @throws IOException when it cannot be opened or read (for example, it does not exist)
	 */
	public static boolean inspect(String path) throws IOException {
		try (InputStream in = Files.newInputStream(Path.of(path))) {
			return in.read() >= 0;
		}
	}
}
