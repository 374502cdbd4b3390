package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Small file helpers of the launcher: reading a text file, making an empty file, paths from text.
 */
public final class FileIO {

	private FileIO() {
	}

	/** The text of the file {@code path} (UTF-8), with the white space at its ends taken off. */
	public static String readText(Path path) throws IOException {
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
	}

	/** Makes the empty file {@code file} where it is missing, or sets its time to now; false when that fails. */
	public static boolean touch(File file) {
		try {
			if (!file.createNewFile()) {
				return file.setLastModified(System.currentTimeMillis());
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The path of {@code first} followed by the names {@code more}. */
	public static Path toPath(String first, String[] more) {
		return Paths.get(first, more);
	}
}
