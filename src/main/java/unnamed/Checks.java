package unnamed;

import java.io.File;

/**
 * Checks of the files that cache entries are read from.
 */
public final class Checks {

	private Checks() {
	}

	/** Whether entries read their data from their file: always, the data is part of the file. */
	public static boolean isEnabled() {
		return true;
	}

	/** Whether the file is missing or empty, as {@link FileChecks#isEmpty(File)} says. */
	public static boolean isEmpty(File file) {
		return FileChecks.isEmpty(file);
	}
}
