package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;

/**
 * The history of the documents of a project: a text file with a line for each change of a document (its time, what
 * happened, its file and revision, tab-separated).
 */
public class ChangeTracker {

	private final Path file;

	/** The history kept in {@code file}. */
	public ChangeTracker(Path file) {
		this.file = file;
	}

	/** Notes that the details of {@code document} (such as its description) changed. */
	public void update(ItemOptions document) {
		write(HistoryState.Pending, document);
	}

	/** Notes that {@code document} was saved as validated. */
	public void record(ItemOptions document) {
		write(HistoryState.Validated, document);
	}

	private void write(HistoryState state, ItemOptions document) {
		String line = new Date() + "\t" + state + "\t" + document.path() + "\t" + document.revision() + System.lineSeparator();
		try {
			Files.createDirectories(file.toAbsolutePath().getParent());
			Files.writeString(file, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
