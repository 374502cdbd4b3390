package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A writer of projects into files of another format; a {@link FileHandler2} says whether it works with one.
 */
public interface ProjectExporter {

	/**
	 * Packs the files of {@code folder}, at any depth, into the archive {@code archive}, under the folder
	 * {@code prefix} ("" for the top); {@code progress}, when given, is told the part done after each file.
	 */
	static void pack(File archive, String prefix, File folder, ProgressLog progress) throws IOException {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder.toPath())) {
			files = walk.filter(Files::isRegularFile).toList();
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			for (int i = 0; i < files.size(); i++) {
				Path file = files.get(i);
				String name = folder.toPath().relativize(file).toString().replace(File.separatorChar, '/');
				zip.putNextEntry(new ZipEntry(prefix.isEmpty() ? name : prefix + "/" + name));
				Files.copy(file, zip);
				zip.closeEntry();
				if (progress != null)
					progress.setProgress((i + 1f) / files.size());
			}
		}
	}

	/** Copies {@code file} into the folder {@code folder} of the project folder {@code projectDir}. */
	static void copyLinkedFile(Path file, Path projectDir, Path folder) throws IOException {
		Path target = folder != null ? projectDir.resolve(folder) : projectDir;
		Files.createDirectories(target);
		Files.copy(file, target.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
	}
}
