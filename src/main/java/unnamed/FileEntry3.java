package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.NoSuchFileException;

import org.apache.commons.io.FilenameUtils;

/**
 * A project file opened by the user: its name (the file name without its suffix) and the folder it lies in,
 * with the project's coordinate reference.
 */
public class FileEntry3 extends CoordinateConverter {

	/** The suffix of project files. */
	public static final String FILE_TYPE = "project";
	/** The name of the folder that holds a protected project's licence file. */
	static final String ACTIVATION_FOLDER = "activation";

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

	/** The title a window shows for the project: its name. */
	public String getTitle() {
		return getName();
	}

	/** The detail a window shows under the title: the folder of the project file. */
	public String getDetail() {
		return String.valueOf(getRootPath());
	}

	/** The folder of the project file. */
	public Path getPath() {
		return getRootPath();
	}

	/**
	 * Checks that the project can be read again from its folder.
	 *
	 * @throws UncheckedIOException when the folder is gone
	 */
	public void reload() {
		if (!Files.isDirectory(getRootPath())) {
			throw new UncheckedIOException(new NoSuchFileException(String.valueOf(getRootPath())));
		}
	}

	/** The project's ID, that a project licence names: its name. */
	public String getProjectId() {
		return getName();
	}

	/** The folder of the project's data (its own folder, see {@link #getWorkDirectory()}). */
	public Path getDataPath() {
		return getWorkDirectory();
	}

	/** The folder of the project's data as text, or null. */
	public String getDataPathText() {
		return av();
	}

	/** The folder in the project's data folder that holds its licence file. */
	public Path getActivationFolder() {
		return getDataPath().resolve(ACTIVATION_FOLDER);
	}

	/** Whether the project is protected by a licence: every project is. */
	public boolean isLicenseCheckRequired() {
		return true;
	}
}
