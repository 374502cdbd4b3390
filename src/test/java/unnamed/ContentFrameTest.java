package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContentFrameTest {

	@TempDir
	Path folder;

	private ContentFrame open(String... files) throws Exception {
		ContentFrame[] frame = new ContentFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = (ContentFrame) Main.PARTS.get("ContentFrame").apply(files));
		return frame[0];
	}

	/** The frame shows the view and is titled by the result the view showed last; a file that is no points is left out. */
	@Test
	void showsViewTitledByLastResult() throws Exception {
		Files.writeString(folder.resolve("first.xyz"), "0 0 0\n1 1 1\n");
		Files.writeString(folder.resolve("second.xyz"), "2 2 2\n3 3 3\n");
		Files.writeString(folder.resolve("broken.xyz"), "4 four 4\n");
		ContentFrame frame = open(folder.resolve("first.xyz").toString(), folder.resolve("second.xyz").toString(),
				folder.resolve("broken.xyz").toString());
		assertEquals("second", frame.getTitle());
		assertSame(frame.getContent(), frame.getContentPane().getComponent(0));
		assertEquals(1200, frame.getWidth());
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** A view that shows no result gives an empty title. */
	@Test
	void emptyViewGivesEmptyTitle() throws Exception {
		ContentFrame frame = open();
		assertEquals("", frame.getTitle());
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}
