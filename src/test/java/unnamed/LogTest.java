/*
 * Checks that a verbose log line written after a file is added reaches that file exactly once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

	@Test
	void aVerboseLineIsWrittenOnceToAnAddedFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("app.log");
		Log.addFile(file);
		Log.verbose.info("verbose once");
		Log.flush();
		// Counts matching lines so that a line written twice to the same file fails.
		assertEquals(1, Files.readAllLines(file).stream().filter(line -> line.endsWith("verbose once")).count());
	}
}
