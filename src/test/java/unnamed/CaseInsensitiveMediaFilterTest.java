/*
 * Checks that a CaseInsensitiveMediaFilter listing keeps a subfolder and every file. The listing
 * helper is also used by the case-sensitive test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaseInsensitiveMediaFilterTest {

	/** The names a folder listing through the filter keeps (its suffix is empty, so: every one). */
	static List<String> listed(Path dir, FileFilter filter) throws Exception {
		// The subfolder checks that folders pass the filter too. The upper- and lower-case png
		// names check both cases.
		Files.createDirectory(dir.resolve("sub"));
		for (String name : new String[] { "a.PNG", "b.png", "notes.txt" })
			Files.writeString(dir.resolve(name), name);
		// The names are sorted because File.listFiles gives no fixed order.
		return Arrays.stream(dir.toFile().listFiles(filter)).map(File::getName).sorted().toList();
	}

	@Test
	void keepsFoldersAndEveryFile(@TempDir Path dir) throws Exception {
		assertEquals(List.of("a.PNG", "b.png", "notes.txt", "sub"), listed(dir, new CaseInsensitiveMediaFilter()));
	}
}
