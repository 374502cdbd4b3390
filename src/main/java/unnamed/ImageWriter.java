package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Writes the info file of an item's exported images: which item they come from and the format they are in.
 */
public final class ImageWriter {

	private ImageWriter() {
	}

	/** Writes the info file {@code file} of the images of {@code item}, exported as {@code format}. */
	public static void writeInfo(Path file, FileEntry2 item, ImageFormat format) throws IOException {
		Properties info = new Properties();
		info.setProperty("name", item.getName());
		info.setProperty("format", format.name());
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			info.store(out, null);
		}
	}
}
