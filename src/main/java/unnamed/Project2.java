package unnamed;

import java.nio.file.Path;

/**
 * A project that a cache file is bound to: the path of its file and the format its file is kept in.
 */
public class Project2 {

	private final Path basePath;
	/** The format the project's file is kept in. */
	public String format;
	/** The name and variant of the format its stream declares. */
	public String formatName;
	public String formatVariant;
	/** Whether the stream is in the legacy layout. */
	public boolean legacy;

	/**
	 * The project whose file is at {@code basePath}. The entry it was made from ({@code source}) and whether it was
	 * changed ({@code modified}) are not kept, as nothing reads them back.
	 */
	public Project2(FileEntry2 source, Path basePath, boolean modified) {
		this.basePath = basePath;
	}

	/**
	 * The project of the model file {@code file}, read as content of {@code kind} into {@code document}: its path is
	 * the document's when there is one.
	 */
	public static Project2 create(Path file, VersionInfo2 kind, Document3 document) {
		return new Project2(null, document != null ? document.getPath() : file, false);
	}

	/** The path of the project's file, or null. */
	public Path getBasePath() {
		return basePath;
	}
}
