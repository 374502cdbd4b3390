package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A file type, known by its extension, made from a bare extension ({@code ".csv"} or {@code "csv"}) or from a
 * file (name) of that type. It tells whether a file is of the type, and gives file names, files and paths the
 * extension. Two entries are equal when their extensions are (ignoring case).
 */
public class FileEntry implements FileMatcher {

	/** The type of any file: its extension is empty, so it accepts every name and adds nothing. */
	public static final FileEntry defaultValue = new FileEntry("");

	private final String name;
	private final File file;
	private final String extension;

	/**
	 * A type from a bare extension or from a file name or path: the extension is the text from the last dot of
	 * the name on; a name without a dot is itself the extension.
	 */
	public FileEntry(String name) {
		this(name == null || name.isEmpty() ? null : new File(name), name == null ? "" : name);
	}

	/** The type of {@code file}, which it keeps. */
	public FileEntry(File file) {
		this(file, file == null ? "" : file.getPath());
	}

	private FileEntry(File file, String text) {
		this.file = file;
		this.name = file == null ? text : file.getName();
		int dot = name.lastIndexOf('.');
		this.extension = dot >= 0 ? name.substring(dot) : name.isEmpty() ? "" : "." + name;
	}

	/** The type of {@code file}. */
	public static FileEntry of(File file) {
		return new FileEntry(file);
	}

	/** The type of {@code file}. */
	public static FileEntry fromFile(File file) {
		return new FileEntry(file);
	}

	/** The extensions of {@code entries} without their dots, as {@link javax.swing.filechooser.FileNameExtensionFilter} takes them. */
	public static String[] toExtensions(List<FileEntry> entries) {
		List<String> extensions = new ArrayList<>();
		for (FileEntry entry : entries)
			if (!entry.extension.isEmpty())
				extensions.add(entry.extension.substring(1));
		return extensions.toArray(new String[0]);
	}

	/**
	 * Reads a list of files, one path a line (UTF-8), blank lines skipped.
	 *
	 * @return an entry a line, null for a line that is no valid path; empty when the file cannot be read
	 */
	public static List<FileEntry> readAll(Path listFile) {
		List<FileEntry> entries = new ArrayList<>();
		List<String> lines;
		try {
			lines = Files.readAllLines(listFile, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return entries;
		}
		for (String line : lines) {
			String text = line.trim();
			if (text.isEmpty())
				continue;
			try {
				entries.add(new FileEntry(Paths.get(text).toFile()));
			} catch (InvalidPathException e) {
				entries.add(null);
			}
		}
		return entries;
	}

	/** The file name (or the bare extension) the entry was made from. */
	public String getName() {
		return name;
	}

	/** The extension with its dot, e.g. {@code ".csv"}; empty for {@link #defaultValue}. */
	public String getExtension() {
		return extension;
	}

	/** Same as {@link #getExtension()}. */
	public String getKey() {
		return extension;
	}

	/** The suffix that names of this type end in: the extension. */
	@Override
	public String getSuffix() {
		return extension;
	}

	/** Whether the file's name ends in the extension (ignoring case). */
	@Override
	public boolean matches(File file) {
		return file != null && accepts(file.getName());
	}

	/** Whether the entry was made from a file that exists. */
	public boolean exists() {
		return file != null && file.exists();
	}

	/** Whether {@code name} ends in the extension (ignoring case). */
	public boolean accepts(String name) {
		return name != null && name.toLowerCase(Locale.ROOT).endsWith(extension.toLowerCase(Locale.ROOT));
	}

	/** Whether the file name of {@code path} ends in the extension (ignoring case). */
	public boolean accepts(Path path) {
		return path != null && path.getFileName() != null && accepts(path.getFileName().toString());
	}

	/**
	 * {@code name} given this extension: a name that has it stays as it is; otherwise the extension is added, after
	 * the name's own extension has been removed when {@code replace} is set.
	 */
	public String toFileName(String name, boolean replace) {
		if (name == null || accepts(name))
			return name;
		String base = name;
		int dot = base.lastIndexOf('.');
		if (replace && dot > 0 && dot > base.lastIndexOf(File.separatorChar) + 1)
			base = base.substring(0, dot);
		return base + extension;
	}

	/** Same as {@link #toFileName(String, boolean)}: {@code name} with this type's extension. */
	public String withName(String name, boolean replace) {
		return toFileName(name, replace);
	}

	/** {@code name}, given the extension when {@code needsExtension} is set and it lacks it. */
	public String resolve(String name, boolean needsExtension) {
		return needsExtension ? toFileName(name, false) : name;
	}

	/** {@code file}, given the extension when {@code needsExtension} is set and it lacks it. */
	public File resolve(File file, boolean needsExtension) {
		if (file == null || !needsExtension || accepts(file.getName()))
			return file;
		return new File(file.getPath() + extension);
	}

	/** {@code path}, given the extension when {@code needsExtension} is set and it lacks it. */
	public Path resolve(Path path, boolean needsExtension) {
		if (path == null || !needsExtension || accepts(path))
			return path;
		return Paths.get(path.toString() + extension);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FileEntry && ((FileEntry) other).extension.equalsIgnoreCase(extension);
	}

	@Override
	public int hashCode() {
		return extension.toLowerCase(Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
