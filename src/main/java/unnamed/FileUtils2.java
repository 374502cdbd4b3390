package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * File helpers.
 */
public class FileUtils2 {

	/**
	 * The file {@code name} in {@code folder}, which is made when it is missing.
	 *
	 * @throws UncheckedIOException when the folder cannot be made
	 */
	public static File resolveFile(Path folder, String name) {
		try {
			Files.createDirectories(folder);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return folder.resolve(name).toFile();
	}
}
