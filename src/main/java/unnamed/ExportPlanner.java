package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Stream;

import Services.Matrix3;
import model.ImageKind;

/**
 * Plans which images go into a project and which scanned files a conversion takes, and writes the description
 * of an exported (tiled) image.
 */
public final class ExportPlanner {

	private ExportPlanner() {
	}

	/**
	 * The images that a list file names. Each line that is not empty or a comment (#) names an image file,
	 * optionally after the name of the node it goes below and a semicolon ({@code plans;plan-2.png}). The file is
	 * looked for in {@code folder}, and with {@code recursive} also in its subfolders.
	 *
	 * @throws IOException when the list cannot be read, or an image it names is not found
	 */
	public static List<ExportItem> plan(Path listFile, boolean recursive, Path folder) throws IOException {
		List<ExportItem> items = new ArrayList<>();
		List<String> missing = new ArrayList<>();
		for (String line : Files.readAllLines(listFile, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int split = line.indexOf(';');
			String key = split >= 0 ? line.substring(0, split).trim() : null;
			String name = split >= 0 ? line.substring(split + 1).trim() : line;
			Optional<Path> file = find(folder, name, recursive);
			if (file.isPresent()) {
				items.add(new ExportItem(key == null || key.isEmpty() ? null : key, new FileEntry2(file.get(), null)));
			} else {
				missing.add(name);
			}
		}
		if (!missing.isEmpty()) {
			throw new IOException("not found in " + folder + ": " + String.join(", ", missing));
		}
		return items;
	}

	/**
	 * Plans the conversion of scanned files: writes the path and size of each, one a line, to {@code reportFile}
	 * (replacing it with {@code overwrite}, else adding to it) and to {@code report}.
	 *
	 * @return the number of files planned
	 */
	public static int plan(List<FileEntry2> entries, File reportFile, boolean overwrite, StringBuilder report) {
		StringBuilder lines = new StringBuilder();
		for (FileEntry2 entry : entries) {
			lines.append(entry.getPath()).append('\t').append(entry.sizeOf(ExportVariant.FULL)).append('\n');
		}
		try {
			Files.writeString(reportFile.toPath(), lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					StandardOpenOption.WRITE, overwrite ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
		report.append(lines);
		return entries.size();
	}

	private static Optional<Path> find(Path folder, String name, boolean recursive) throws IOException {
		Path direct = folder.resolve(name);
		if (Files.isRegularFile(direct)) {
			return Optional.of(direct);
		}
		if (!recursive) {
			return Optional.empty();
		}
		try (Stream<Path> files = Files.walk(folder)) {
			return files.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().equals(name)).sorted().findFirst();
		}
	}

	/**
	 * Writes the description of an exported image to {@code file}, as an XML properties file.
	 *
	 * @return whether it was written
	 */
	public static boolean export(int format, Resolution resolution, Path file, String imageName, Matrix3 orientation,
			Dimension sourceSize, Dimension tiledSize, int rowTiles, int margin, double offset, int angle, boolean tiled,
			String extra, String layout, int mode, int step, int maxValue, String comment, String caption, int rotation,
			String watermark, Date timestamp, Object position, EntryState options, String baseName, ImageKind kind,
			Object preview) {
		Properties p = new Properties();
		put(p, "format", format);
		put(p, "resolution", resolution);
		put(p, "imageName", imageName);
		put(p, "orientation", orientation);
		put(p, "sourceSize", sourceSize != null ? sourceSize.width + "x" + sourceSize.height : null);
		put(p, "tiledSize", tiledSize != null ? tiledSize.width + "x" + tiledSize.height : null);
		put(p, "rowTiles", rowTiles);
		put(p, "margin", margin);
		put(p, "offset", offset);
		put(p, "angle", angle);
		put(p, "tiled", tiled);
		put(p, "extra", extra);
		put(p, "layout", layout);
		put(p, "mode", mode);
		put(p, "step", step);
		put(p, "maxValue", maxValue);
		put(p, "comment", comment);
		put(p, "caption", caption);
		put(p, "rotation", rotation);
		put(p, "watermark", watermark);
		put(p, "timestamp", timestamp != null ? timestamp.getTime() : null);
		put(p, "position", position);
		put(p, "options", options);
		put(p, "baseName", baseName);
		put(p, "kind", kind);
		put(p, "preview", preview);
		try {
			AppPaths.createDirectories(file.toAbsolutePath().getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				p.storeToXML(out, imageName);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error("cannot write " + file + ": " + Log.describe(e));
			return false;
		}
	}

	private static void put(Properties properties, String key, Object value) {
		if (value != null) {
			properties.setProperty(key, String.valueOf(value));
		}
	}
}
