/*
 * Checks that storing an entry under a folder that cannot be created throws UncheckedIOException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEntry2Test {

	@Test
	void aFolderThatCannotBeMadeFailsTheStore(@TempDir Path dir) throws Exception {
		// A regular file, so a child path beneath it can never become a folder.
		Path file = Files.createFile(dir.resolve("scan"));
		FileEntry2 entry = new FileEntry2("scan");
		assertThrows(UncheckedIOException.class, () -> entry.createAt(file.resolve("data")));
	}
}
