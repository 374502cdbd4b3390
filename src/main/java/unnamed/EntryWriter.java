package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Writes the exported entries of one type into a file of their own.
 */
public final class EntryWriter {

	private EntryWriter() {
	}

	/**
	 * Writes {@code entries} into the file {@code typeName} in {@code folder}. An existing file is only
	 * replaced with {@link CopyMode#OVERWRITE}.
	 *
	 * @return whether the file was written
	 */
	public static boolean writeEntries(Path folder, String typeName, List<Column3> entries, CopyMode mode) {
		Path target = folder.resolve(typeName);
		if (Files.exists(target) && mode != CopyMode.OVERWRITE) {
			Log.logger.error("File exists, not overwritten: " + target);
			return false;
		}
		try (ExportWriter writer = new ExportWriter(target.toFile())) {
			for (Column3 entry : entries) {
				entry.writeTo(writer, null);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error("Cannot write " + target + ": " + Log.stackTrace(e));
			return false;
		}
	}
}
