package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/**
 * A file of a shared-data archive: its entry in the archive and its path under the group folder it belongs to
 * ({@link ProjectLoader#readIndexEntries}).
 */
public record IndexEntry(ZipEntry entry, Path path) {
}
