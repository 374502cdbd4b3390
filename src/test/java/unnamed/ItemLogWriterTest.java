/*
 * Checks that an item log writer appends to its file, that a new file starts with one empty line,
 * and that a file in a folder that does not exist gives no writer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemLogWriterTest {

	@Test
	void aNewLogStartsWithAnEmptyLineAndLinesAreAppended(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("items.log");
		// Built with every Environment value.
		ItemLogWriter log = new ItemLogWriter(file.toString(), List.of(Environment.values()));
		log.getWriter().println("first");
		log.getWriter().flush();
		// The empty first line comes from creating the file, before anything was printed.
		assertEquals(List.of("", "first"), Files.readAllLines(file));

		// A second writer on the same file appends after the existing lines and adds no empty
		// line.
		ItemLogWriter again = new ItemLogWriter(file.toString(), List.of(Environment.values()));
		again.getWriter().println("second");
		again.getWriter().flush();
		assertEquals(List.of("", "first", "second"), Files.readAllLines(file));
	}

	@Test
	void aLogInAMissingFolderGetsNoWriter(@TempDir Path dir) {
		ItemLogWriter log = new ItemLogWriter(dir.resolve("missing/items.log").toString(), List.of(Environment.USER));
		// The folder is never created, so getWriter returns null instead of throwing.
		assertNull(log.getWriter());
	}
}
