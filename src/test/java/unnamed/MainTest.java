package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	/** The last line that {@code Main args} writes to the error stream. */
	private static String refusal(String... args) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Main.main(args);
		} finally {
			System.setErr(err);
		}
		String[] lines = out.toString().strip().split("\\R");
		return lines[lines.length - 1];
	}

	/** A part with a missing arg, a file that is no image or a log it cannot write is refused in one line. */
	@Test
	void refusesPartsWhoseArgsAreMissingOrWrong(@TempDir Path dir) throws Exception {
		Path text = Files.writeString(dir.resolve("text.png"), "no image");
		assertEquals("StitchJob: needs an image", refusal("StitchJob"));
		assertEquals("ImagePanel2: not an image: " + text, refusal("ImagePanel2", text.toString()));
		Path log = dir.resolve("missing/items.log");
		assertEquals("ItemLogWriter: cannot write " + log, refusal("ItemLogWriter", log.toString(), "line"));
	}
}
