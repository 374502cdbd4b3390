package unnamed;

import java.nio.file.Path;

/**
 * Names of the files the program writes.
 */
public final class FileNames {

	private FileNames() {
	}

	/**
	 * The file name proposed for {@code name}: the characters a file name cannot hold replaced by '_', after the
	 * project name and '_' when {@code withProject} is set and there is a project.
	 */
	public static String build(CoordinateConverter project, String name, boolean withProject) {
		String text = (withProject && project != null ? project.getName() + "_" : "") + (name != null ? name : "");
		return text.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
	}

	/** The extension of the file name of {@code path}, without its dot ("" when it has none). */
	public static String extension(Path path) {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot + 1) : "";
	}

	/** The file name of {@code path} without its extension (the text from its last dot). */
	public static Path baseName(Path path) {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return Path.of(dot > 0 ? name.substring(0, dot) : name);
	}
}
