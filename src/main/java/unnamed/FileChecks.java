package unnamed;

import java.io.File;

/**
 * Checks of the files that entries name.
 */
public final class FileChecks {

	private FileChecks() {
	}

	/** Whether {@code file} names no file: null or without a name. */
	public static boolean isInvalid(File file) {
		return file == null || file.getName().isEmpty();
	}
}
