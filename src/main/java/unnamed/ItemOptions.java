package unnamed;

import java.io.IOException;
import java.io.Reader;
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
 */
public class ItemOptions {

	/** What the options file adds to the name of the file it is about. */
	public static final String SUFFIX = ".options";

	private final String name;
	private final Matrix3 matrix;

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
		return new ItemOptions(properties.getProperty("name"), matrix);
	}

	/** The name the file was recorded under, or null. */
	public String getName() {
		return this.name;
	}

	/** The calibration matrix, or null when none is stored. */
	public Matrix3 getMatrix() {
		return this.matrix;
	}
}
