package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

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

	/**
	 * The project file of {@code file}: the file itself, or for a folder the file in it named after the folder with
	 * the suffix {@link FileEntry3#FILE_TYPE}.
	 *
	 * @param create whether that file is made (empty) when it is missing
	 * @throws UncheckedIOException when it cannot be made
	 */
	public static File resolveFile(File file, boolean create) {
		if (!file.isDirectory())
			return file;
		File projectFile = new File(file, file.getName() + "." + FileEntry3.FILE_TYPE);
		if (create && !projectFile.exists()) {
			try {
				Files.createFile(projectFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return projectFile;
	}

	/** The marker flags of the run: those of {@link FileLocator#getFlags()}. */
	public static int[] markers() {
		return FileLocator.getFlags();
	}

	/** Logs the counts of the faults of the run. */
	public static void reportFault(int[] counts) {
		Log.logger.warn(Arrays.toString(counts));
	}
}
