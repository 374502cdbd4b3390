package unnamed;

import java.io.File;

/**
 * Checks the source folder chosen in a folder-to-file tool and keeps it for the run.
 */
public final class PathValidator {

	private static volatile File chosen;

	private PathValidator() {
	}

	/**
	 * Takes {@code path} as the source of the next run when it names a folder; else there is none.
	 *
	 * @return whether it names a folder
	 */
	public static boolean validateChosenPath(String path) {
		File folder = path == null ? null : new File(path);
		chosen = folder != null && folder.isDirectory() ? folder : null;
		if (chosen == null)
			Log.logger.error("not a folder: " + path);
		return chosen != null;
	}

	/** The source folder of the next run, or null. */
	public static File getChosen() {
		return chosen;
	}
}
