package unnamed;

import java.nio.file.Path;

/**
 * A project that a cache file is bound to: the entry it was made from and the path of its file.
 */
public class Project2 {

	private final FileEntry2 source;
	private final Path basePath;
	private final boolean modified;
	/** The kind of content the project's file was read as. */
	public VersionInfo2 kind;
	/** The format the project's file is kept in. */
	public String format;
	/** The name and variant of the format its stream declares. */
	public String formatName;
	public String formatVariant;
	/** Whether the stream is in the legacy layout. */
	public boolean legacy;

	public Project2(FileEntry2 source, Path basePath, boolean modified) {
		this.source = source;
		this.basePath = basePath;
		this.modified = modified;
	}

	/**
	 * The project of the model file {@code file}, read as content of {@code kind} into {@code document}: its entry
	 * is named after the file, and its path is the document's when there is one.
	 */
	public static Project2 create(Path file, VersionInfo2 kind, Document3 document) {
		Project2 project = new Project2(new FileEntry2(file.getFileName().toString()), document != null ? document.getPath() : file, false);
		project.kind = kind;
		return project;
	}

	/** The path of the project's file, or null. */
	public Path getBasePath() {
		return basePath;
	}
}
