package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Small file-system helpers for the exporters.
 */
public final class FileTools {

	private FileTools() {
	}

	/**
	 * Makes sure {@code folder} is a directory.
	 *
	 * @param create whether a missing folder (and its parents) is created
	 * @return whether the folder exists as a directory afterwards
	 */
	public static boolean ensureFolder(Path folder, boolean create) {
		if (Files.isDirectory(folder)) {
			return true;
		}
		if (!create || Files.exists(folder)) {
			Log.logger.error("Not a folder: " + folder);
			return false;
		}
		try {
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error("Cannot create folder " + folder + ": " + Log.stackTrace(e));
			return false;
		}
	}

	/** The path without the extension of its last name ("/a/b.txt" gives "/a/b"; "/a.d/b" stays). */
	public static String stripExtension(String path) {
		int dot = path.lastIndexOf('.');
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		return dot > separator + 1 ? path.substring(0, dot) : path;
	}
}
