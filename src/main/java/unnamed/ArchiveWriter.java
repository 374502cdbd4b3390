package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A zip archive of files, named in it by their path from a root folder, with attributes ("name=value" lines in
 * the archive's comment).
 */
public class ArchiveWriter {

	private Path root;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<Path> entries = new ArrayList<>();
	private int entryCount;
	private long size;

	/** A new archive with {@code root} as the folder its entries are named from. */
	ArchiveWriter(Path root) {
		this.root = root;
	}

	/** A new archive for the file {@code file}, with the file's folder as its root. */
	public static ArchiveWriter fromFile(File file) {
		return new ArchiveWriter(file.getAbsoluteFile().toPath().getParent());
	}

	/** The archive at {@code archive}, with its number of entries and its size; null when it is not there. */
	public static ArchiveWriter open(Path archive) throws IOException {
		if (!Files.isRegularFile(archive)) {
			return null;
		}
		ArchiveWriter writer = new ArchiveWriter(archive.getParent());
		try (ZipFile zip = new ZipFile(archive.toFile())) {
			writer.entryCount = zip.size();
		}
		writer.size = Files.size(archive);
		return writer;
	}

	/** Takes {@code root} as the folder the entries are named from. */
	public void setRoot(Path root) {
		this.root = root;
	}

	/** Sets the attribute {@code name} of the archive to {@code value}. */
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** Adds the file {@code file} to the archive. */
	public void addEntry(Path file) {
		entries.add(file);
	}

	/** The number of entries of the archive. */
	public int getEntryCount() {
		return entryCount;
	}

	/** The size of the archive in bytes. */
	public long getSize() {
		return size;
	}

	/** Writes the archive to {@code archive}; false when a file could not be read or the archive written. */
	public boolean writeTo(Path archive) {
		try {
			write(archive, "", null);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		try {
			size = Files.size(archive);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return true;
	}

	/**
	 * Writes the archive to {@code archive}, its entries under the folder {@code prefix} ("" for the top);
	 * {@code progress}, when given, is told the part done after each file.
	 */
	void write(Path archive, String prefix, ProgressLog progress) throws IOException {
		StringBuilder comment = new StringBuilder();
		attributes.forEach((name, value) -> comment.append(name).append('=').append(value).append('\n'));
		try (OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.setComment(comment.toString());
			for (int i = 0; i < entries.size(); i++) {
				Path file = entries.get(i);
				Path name = root == null ? file.getFileName() : root.toAbsolutePath().relativize(file.toAbsolutePath());
				String entry = name.toString().replace(File.separatorChar, '/');
				zip.putNextEntry(new ZipEntry(prefix.isEmpty() ? entry : prefix + "/" + entry));
				Files.copy(file, zip);
				zip.closeEntry();
				if (progress != null)
					progress.setProgress((i + 1f) / entries.size());
			}
		}
		entryCount = entries.size();
	}
}
