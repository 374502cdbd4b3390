package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * The writer an export file is written through (UTF-8, buffered); the exported entries write
 * themselves into it.
 */
public class ExportWriter extends BufferedWriter {

	/** Opens (creates or empties) {@code file} for writing. */
	public ExportWriter(File file) throws IOException {
		super(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
	}
}
