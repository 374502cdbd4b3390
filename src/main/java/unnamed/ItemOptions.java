package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import Services.Matrix3;

/**
 * The options a project keeps about one of its files: the name it was recorded under and its calibration
 * matrix. They are stored next to the file, in a properties file named after it plus {@value #SUFFIX}, with the
 * keys {@code kind} (a {@link VersionInfo2} name), {@code name} and {@code matrix} (16 numbers, row by row).
 * <p>
 * A document of a project (see {@link FileSetupDialog}) is kept the same way: its file, with the details the
 * dialog edits (version, description, owner, author, editor, category, folder, revision and state) stored under
 * their names beside the others.
 */
public class ItemOptions {

	/** What the options file adds to the name of the file it is about. */
	public static final String SUFFIX = ".options";

	private String name;
	private final Matrix3 matrix;
	private Path path;
	private VersionInfo2 kind;
	private final Properties values = new Properties();
	private DocumentStatus state;
	private BodyPart body;

	private ItemOptions(String name, Matrix3 matrix) {
		this.name = name;
		this.matrix = matrix;
	}

	/** The options of the imported file {@code file}: its file name and its placement matrix. */
	public ItemOptions(ProjectFile2 file) {
		this(file.getFile().getFileName().toString(), file.getStyleSet());
	}

	/**
	 * The options of {@code file} for content of {@code kind}.
	 *
	 * @return null when there are none, they are of another kind, or they cannot be read
	 */
	public static ItemOptions load(Path file, VersionInfo2 kind) {
		return read(file.resolveSibling(file.getFileName() + SUFFIX), kind);
	}

	/**
	 * The options of {@code file} for content of {@code kind}, also when they were stored under the file's name
	 * written in other letter case (the file was renamed that way).
	 *
	 * @return null when there are none
	 */
	public static ItemOptions find(Path file, VersionInfo2 kind) {
		ItemOptions options = load(file, kind);
		Path folder = file.toAbsolutePath().getParent();
		if (options != null || folder == null || !Files.isDirectory(folder)) {
			return options;
		}
		String wanted = file.getFileName() + SUFFIX;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
			for (Path candidate : files) {
				if (candidate.getFileName().toString().equalsIgnoreCase(wanted)) {
					return read(candidate, kind);
				}
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
		return null;
	}

	private static ItemOptions read(Path optionsFile, VersionInfo2 kind) {
		if (!Files.isRegularFile(optionsFile)) {
			return null;
		}
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(optionsFile, StandardCharsets.UTF_8)) {
			properties.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
		if (!kind.name().equals(properties.getProperty("kind"))) {
			return null;
		}
		Matrix3 matrix = null;
		String values = properties.getProperty("matrix");
		if (values != null) {
			String[] parts = values.trim().split("\\s+");
			if (parts.length != 16) {
				Log.logger.error(optionsFile + ": a matrix needs 16 numbers, not " + parts.length);
				return null;
			}
			double[] v = new double[16];
			try {
				for (int i = 0; i < 16; i++) {
					v[i] = Double.parseDouble(parts[i]);
				}
			} catch (NumberFormatException e) {
				Log.logger.error(optionsFile + ": " + e.getMessage());
				return null;
			}
			matrix = new Matrix3(v);
		}
		ItemOptions options = new ItemOptions(properties.getProperty("name"), matrix);
		String file = optionsFile.getFileName().toString();
		options.path = optionsFile.resolveSibling(file.substring(0, file.length() - SUFFIX.length()));
		options.kind = kind;
		options.values.putAll(properties);
		return options;
	}

	/** The name the file was recorded under, or null. */
	public String getName() {
		return this.name;
	}

	/** The calibration matrix, or null when none is stored. */
	public Matrix3 getMatrix() {
		return this.matrix;
	}

	/** A new document of {@code kind} for {@code file}, of the project {@code project}; it is not written yet. */
	public static ItemOptions create(Path file, VersionInfo2 kind, Document3 project) {
		ItemOptions document = new ItemOptions(file.getFileName().toString(), null);
		document.path = file;
		document.kind = kind;
		document.values.setProperty("project", project.getName());
		return document;
	}

	/** The file the document is about. */
	public Path path() {
		return path;
	}

	public String version() {
		return values.getProperty("version", "");
	}

	public void setVersion(String version) {
		values.setProperty("version", version);
	}

	public String description() {
		return values.getProperty("description", "");
	}

	public void setDescription(String description) {
		values.setProperty("description", description);
	}

	/** The number of times the document was saved. */
	public int revision() {
		return Integer.parseInt(values.getProperty("revision", "0"));
	}

	/** Counts a new save of the document. */
	public void nextRevision() {
		values.setProperty("revision", Integer.toString(revision() + 1));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(String owner) {
		values.setProperty("owner", owner);
	}

	public void setAuthor(String author) {
		values.setProperty("author", author);
	}

	public void setEditor(String editor) {
		values.setProperty("editor", editor);
	}

	public void setCategory(String category) {
		values.setProperty("category", category);
	}

	/** Sets whether the document is guarded (see {@link DialogGuard}). */
	public void setGuard(boolean guard) {
		values.setProperty("guard", Boolean.toString(guard));
	}

	public void setFolderName(String folder) {
		values.setProperty("folder", folder);
	}

	public void setItemState(ItemState itemState) {
		values.setProperty("itemState", itemState.name());
	}

	/** The state of the document, or null when it is neither pending nor failed. */
	public DocumentStatus state() {
		return state;
	}

	/** Sets the state of the document; with {@code notify}, its part is drawn again. */
	public void setState(DocumentStatus state, boolean notify) {
		this.state = state;
		if (notify && body != null)
			body.refresh();
	}

	/** Whether the document was written. */
	public boolean isPersisted() {
		return path != null && Files.isRegularFile(path.resolveSibling(path.getFileName() + SUFFIX));
	}

	/** Reads the details of the document anew from its file, when it was written. */
	public void refresh() {
		ItemOptions stored = isPersisted() ? load(path, kind) : null;
		if (stored != null) {
			values.clear();
			values.putAll(stored.values);
			name = stored.name;
		}
	}

	/**
	 * The part of a project that the document holds, made (named after the document, with its file and version)
	 * when there is none and {@code create} is set; else null when there is none.
	 */
	public BodyPart body(boolean create) {
		if (body == null && create) {
			body = new BodyPart(AppContext2.current());
			body.setName(name, false);
			body.setProperty(DocProperty.PATH.name(), path.toString(), false);
			body.setProperty(DocProperty.VERSION.name(), version(), false);
		}
		return body;
	}

	/** Writes the document into its options file; the state becomes {@link DocumentStatus#ERROR} when it cannot. */
	void write() {
		values.setProperty("kind", kind.name());
		values.setProperty("name", name);
		try (Writer out = Files.newBufferedWriter(path.resolveSibling(path.getFileName() + SUFFIX), StandardCharsets.UTF_8)) {
			values.store(out, null);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			setState(DocumentStatus.ERROR, true);
		}
	}
}
