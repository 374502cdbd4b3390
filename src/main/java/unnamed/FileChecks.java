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

	/** Whether {@code file} holds nothing: it is null or missing, an empty file, or a folder without entries. */
	public static boolean isEmpty(File file) {
		if (file == null || !file.exists())
			return true;
		if (file.isDirectory()) {
			String[] names = file.list();
			return names == null || names.length == 0;
		}
		return file.length() == 0;
	}
}
