package unnamed;

import java.io.File;

/**
 * Readies what the start of the launcher reads and writes: the folder of the program's own files.
 */
public final class StartupResources {

	private StartupResources() {
	}

	/** Makes the folder of the program's own files (see {@link AppContext#getStoragePath()}) where it is missing. */
	public static void prepare() {
		File folder = AppContext.current().getStoragePath().toFile();
		if (!folder.isDirectory() && !folder.mkdirs()) {
			Log.logger.error("cannot make " + folder);
		}
	}
}
