package unnamed;

import java.nio.file.Path;

/**
 * The documents of the application's projects (see {@link ItemOptions}), each kept in its options file next to the
 * file it describes.
 */
public class DocumentStore {

	/** The document of {@code file}, or null when it has none. */
	public ItemOptions open(Path file) {
		return ItemOptions.load(file, VersionInfo2.Subscriptions);
	}

	/** Writes the changed details of {@code document}, keeping its revision. */
	public void update(ItemOptions document) {
		document.write();
	}

	/** Writes {@code document} as its next revision. */
	public void save(ItemOptions document) {
		document.nextRevision();
		document.write();
	}
}
