package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Reads a settings file into the properties of a node: each line {@code key;value} (or separated by a comma, a tab
 * or {@code =}) sets one property. What is read, and each line that can't be, goes to the log.
 */
public class FileImporter {

	private final MultiValueLog log;

	/** An importer of the application {@code host} that writes to {@code log}. */
	public FileImporter(App host, MultiValueLog log) {
		this.log = log;
	}

	/**
	 * Reads the file at {@code path} into {@code properties}; {@code counter} (may be null) counts the lines read.
	 *
	 * @return whether the file was read and every line of it set a property
	 */
	public boolean importFrom(String path, NodeProperties properties, RenameOptions counter) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			log.addEntry(path, e.getMessage());
			return false;
		}
		if (counter != null)
			counter.start(0);
		boolean complete = true;
		for (String line : lines) {
			if (line.isBlank())
				continue;
			String[] pair = line.split("[;,\t=]", 2);
			if (pair.length < 2 || pair[0].isBlank()) {
				log.addEntry(path, line);
				complete = false;
				continue;
			}
			properties.put(pair[0].trim(), pair[1].trim());
			log.addEntry(pair[0].trim(), pair[1].trim());
			if (counter != null)
				counter.advance();
		}
		return complete;
	}
}
