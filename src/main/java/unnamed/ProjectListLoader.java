package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;

/**
 * The project of a batch run: the archives (zip roots) given to the launcher are unpacked into the folder of the
 * first one, and the project is the one whose project file they hold there.
 */
public class ProjectListLoader extends Document3 {

	private static volatile List<Path> zipRoots = new ArrayList<>();

	/**
	 * The project of the archives given (see {@link #setZipRoots(List)}), once they are unpacked: named after the
	 * project file they hold, else after their folder; the working folder without any archive.
	 */
	public ProjectListLoader() {
		this(unpack(zipRoots), zipRoots.isEmpty() ? Paths.get("").toAbsolutePath()
				: zipRoots.get(0).toAbsolutePath().getParent());
	}

	private ProjectListLoader(String name, Path folder) {
		super(name, folder, false);
	}

	/** Takes {@code roots}, the archives of the batch run. */
	public static void setZipRoots(List<Path> roots) {
		zipRoots = new ArrayList<>(roots);
	}

	/**
	 * Unpacks {@code archives} into the folder of the first one, each entry under its path in the archive (a file
	 * there is replaced); an archive that cannot be read is logged and skipped.
	 *
	 * @return the name of the first project file ({@value FileEntry3#FILE_TYPE}) unpacked at the top of the folder,
	 *         or null when there is none
	 */
	private static String unpack(List<Path> archives) {
		String name = null;
		Path folder = archives.isEmpty() ? null : archives.get(0).toAbsolutePath().normalize().getParent();
		for (Path archive : archives) {
			try (ZipFile zip = new ZipFile(archive.toFile())) {
				for (ZipEntry entry : Collections.list(zip.entries())) {
					Path target = folder.resolve(entry.getName()).normalize();
					if (!target.startsWith(folder)) {
						Log.logger.error("Entry outside the unpack folder skipped: " + entry.getName());
						continue;
					}
					if (entry.isDirectory()) {
						Files.createDirectories(target);
						continue;
					}
					Files.createDirectories(target.getParent());
					try (InputStream in = zip.getInputStream(entry)) {
						Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
					}
					if (name == null && target.getParent().equals(folder)
							&& FileEntry3.FILE_TYPE.equals(FilenameUtils.getExtension(entry.getName()))) {
						name = FilenameUtils.getBaseName(entry.getName());
					}
				}
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return name;
	}
}
