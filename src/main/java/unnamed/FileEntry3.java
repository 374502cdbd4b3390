package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * A project file opened by the user: its name (the file name without its suffix) and the folder it lies in,
 * with the project's coordinate reference.
 */
public class FileEntry3 extends CoordinateConverter {

	private FileEntry3(String name, Path rootPath) {
		super(name, rootPath, null);
	}

	/** The heading a window shows for the project: its name. */
	public String getHeading() {
		return getName();
	}

	/** The version of the program that works on the project. */
	public String getVersion() {
		return SystemInfo.getVersionInfo();
	}

	/** The folder the project file lies in. */
	public Path getLocation() {
		return getRootPath();
	}

	/** The folder the project file lies in, as text. */
	public String getLocationText() {
		return String.valueOf(getLocation());
	}

	/**
	 * The project of the file {@code path}.
	 *
	 * @param create whether its folder is made when it is missing
	 * @throws UncheckedIOException when the folder cannot be made
	 */
	public static FileEntry3 open(Path path, boolean create) {
		Path folder = path.toAbsolutePath().getParent();
		if (create) {
			try {
				Files.createDirectories(folder);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new FileEntry3(FilenameUtils.getBaseName(path.getFileName().toString()), folder);
	}
}
