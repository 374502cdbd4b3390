package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A file of a project on disk, such as the file that describes a project; its folder is a project file too.
 */
public interface ProjectFile {

	/** Where the file is. */
	Path getPath();

	/** The validation mode that the properties of this file name under "validationMode", by default none. */
	default ValidationMode mode() {
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(getPath(), StandardCharsets.UTF_8)) {
			properties.load(in);
		} catch (IOException e) {
			return ValidationMode.DEFAULT;
		}
		return ValidationMode.valueOf(properties.getProperty("validationMode", ValidationMode.DEFAULT.name()));
	}

	/** The history of documents kept beside this file, in "history.txt". */
	default ChangeTracker changeTracker() {
		return new ChangeTracker(getPath().resolveSibling("history.txt"));
	}

	/** The folder the file is in, or null when it is at the top of the file system. */
	default ProjectFile getFolder() {
		Path parent = getPath().toAbsolutePath().getParent();
		return parent == null ? null : () -> parent;
	}
}
