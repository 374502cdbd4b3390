package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The stored entries (key and text) of one image, kept in a properties file next to it; every change is
 * written through to the file at once.
 */
public class EntryHolder {

	private final Path file;
	private final Properties entries = new Properties();

	/** The entries kept in {@code file}, read from it when it exists. */
	public EntryHolder(Path file) {
		this.file = file;
		if (Files.isRegularFile(file)) {
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				entries.load(in);
			} catch (IOException e) {
				Log.logger.error("cannot read " + file + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Sets the entry {@code key} to {@code value} and writes the entries to the file.
	 *
	 * @return whether the file was written
	 */
	public synchronized boolean put(String key, String value) {
		entries.setProperty(key, value);
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			entries.store(out, null);
			return true;
		} catch (IOException e) {
			Log.logger.error("cannot write " + file + ": " + e.getMessage());
			return false;
		}
	}
}
