/*
 * Checks that CaseSensitiveMediaFilter keeps the same entries as the case-insensitive one, and
 * that a folder scan descends into subfolders to find the images.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaseSensitiveMediaFilterTest {

	@Test
	void keepsFoldersAndEveryFile(@TempDir Path dir) throws Exception {
		// This is the same listing as the case-insensitive test, with the same expected names.
		assertEquals(List.of("a.PNG", "b.png", "notes.txt", "sub"),
				CaseInsensitiveMediaFilterTest.listed(dir, new CaseSensitiveMediaFilter()));
	}

	@Test
	void aFolderScanGoesThroughItToTheImages(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("sub"));
		for (String name : new String[] { "b.png", "sub/c.png" })
			ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", dir.resolve(name).toFile());
		Files.writeString(dir.resolve("notes.txt"), "x");
		// The scan must step into sub and leave out notes.txt. The expected list puts the top
		// folder's image first.
		List<String> names = FileScanner.scan(dir.toFile()).stream().map(FileEntry2::getFileName).toList();
		assertEquals(List.of("b.png", "c.png"), names);
	}
}
