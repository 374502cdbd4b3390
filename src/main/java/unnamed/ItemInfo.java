package unnamed;

import java.nio.file.Path;

/**
 * An item of a project: its file's name, and the folder under the project's root that holds it.
 */
public class ItemInfo {

	private final Path directory;
	private final String name;

	public ItemInfo(Path directory, String name) {
		this.directory = directory;
		this.name = name;
	}

	/** The folder of the item's file, relative to the project's root. */
	public Path getDirectory() {
		return directory;
	}

	/** The name of the item's file. */
	public String getName() {
		return name;
	}
}
