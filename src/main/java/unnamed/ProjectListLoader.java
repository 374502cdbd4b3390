package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The project of a batch run: the archives (zip roots) given to the launcher, in the folder of the first one.
 */
public class ProjectListLoader extends Document3 {

	private static volatile List<Path> zipRoots = new ArrayList<>();

	/** The project of the archives given (see {@link #setZipRoots(List)}); the working folder without any. */
	public ProjectListLoader() {
		super(null, zipRoots.isEmpty() ? Paths.get("").toAbsolutePath() : zipRoots.get(0).toAbsolutePath().getParent(),
				false);
	}

	/** Takes {@code roots}, the archives of the batch run. */
	public static void setZipRoots(List<Path> roots) {
		zipRoots = new ArrayList<>(roots);
	}
}
