package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * A writer of projects into files of another format; a {@link FileHandler2} says whether it works with one.
 */
public interface ProjectExporter {

	/**
	 * Packs the files of {@code folder}, at any depth, into the archive {@code archive}, under the folder
	 * {@code prefix} ("" for the top); {@code progress}, when given, is told the part done after each file.
	 */
	static void pack(File archive, String prefix, File folder, ProgressLog progress) throws IOException {
		ArchiveWriter writer = new ArchiveWriter(folder.toPath());
		try (Stream<Path> walk = Files.walk(folder.toPath())) {
			walk.filter(Files::isRegularFile).forEach(writer::addEntry);
		}
		writer.write(archive.toPath(), prefix, progress);
	}

	/** Copies {@code file} into the folder {@code folder} of the project folder {@code projectDir}. */
	static void copyLinkedFile(Path file, Path projectDir, Path folder) throws IOException {
		Path target = folder != null ? projectDir.resolve(folder) : projectDir;
		Files.createDirectories(target);
		Files.copy(file, target.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
	}
}
