package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Keeps the data of the projects in the export folder: it loads the folder and moves the data of a former
 * export folder into it.
 */
public class ProjectHandler {

	private Path folder;

	/** The build of the data kept: the folder it is in. */
	public record BuildInfo(Path folder) {

		/** The name of the folder. */
		public Path getIdentifier() {
			return folder.getFileName();
		}
	}

	/** Takes {@code directory} as the folder of the data; fails when it is no folder. */
	public OperationResult load(File directory) {
		if (directory == null || !directory.isDirectory())
			return OperationResult.FAILURE;
		folder = directory.toPath();
		return OperationResult.SUCCESS;
	}

	/** Moves the files of {@code former} that the folder lacks into the folder. */
	public void transferFrom(Path former) {
		if (folder == null || former == null || !Files.isDirectory(former) || former.equals(folder))
			return;
		try (Stream<Path> files = Files.list(former)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = folder.resolve(file.getFileName());
				if (!Files.exists(target))
					Files.move(file, target);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The build of the data, or null before a folder is loaded. */
	public BuildInfo getBuildInfo() {
		return folder == null ? null : new BuildInfo(folder);
	}
}
