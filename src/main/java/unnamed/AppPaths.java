package unnamed;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The program's folders and its file and folder chores: making, cleaning, copying, moving and deleting folder
 * trees, paths from texts, extensions, listing files of a type, the list of paths the program recently wrote,
 * and the language setting.
 */
public final class AppPaths {

	/** The empty path: no path chosen. */
	public static final Path NONE = Paths.get("");
	/** The empty path, under the name some dialogs use. */
	public static final Path DEFAULT = NONE;
	/** The empty path, under the name the log reporter uses. */
	public static final Path nullPath = NONE;
	/** The folder the program was started in. */
	public static final Path baseDir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
	/** The folder the program was started in, under the name the file list tool uses. */
	public static final Path path = baseDir;
	/** The user's home folder. */
	public static final Path defaultDirectory = Paths.get(System.getProperty("user.home"));

	/** How many paths {@link #registerPath(Path)} remembers. */
	private static final int RECENT_LIMIT = 20;
	private static final String RECENT_KEY = "recentPaths";
	private static final String LANGUAGE_KEY = "language";

	/** Alternative options of the file dialogs: none, so that they use the filters they are given. */
	private static int[] options;
	/** A text layout cache of the styled labels: none, so that they lay their text out plainly. */
	private static int[] pathCache;

	private AppPaths() {
	}

	/** The alternative file dialog options; null (none) in an ordinary run. */
	public static int[] getOptions() {
		return options;
	}

	/** The text layout cache of the styled labels; null (none) in an ordinary run. */
	public static int[] getPathCache() {
		return pathCache;
	}

	// ---- paths and names

	/** The folder the program was started in. */
	public static Path getBaseDir() {
		return baseDir;
	}

	/** The folder the program was started in, as text. */
	public static String getDirectory() {
		return baseDir.toString();
	}

	/** The path made of the parts, under the folder the program was started in (unless it is absolute). */
	public static Path path(String first, String... more) {
		return baseDir.resolve(Paths.get(first, more));
	}

	/**
	 * Writes the files of {@code images} into a new temporary folder, for a tool that takes a folder of images: at a
	 * {@code quality} of 100 (percent) or more the files are copied as they are, below it each is written as a JPEG
	 * of that quality.
	 *
	 * @return the folder
	 * @throws FileAlreadyExistsException when two images give the same file name
	 * @throws UncheckedIOException       when the folder or a file cannot be written
	 */
	public static Path exportImages(List<FileEntry2> images, float quality) throws FileAlreadyExistsException {
		try {
			Path folder = Files.createTempDirectory("export");
			for (FileEntry2 image : images) {
				Path source = image.getPath();
				if (quality >= 100f) {
					Files.copy(source, folder.resolve(source.getFileName()));
					continue;
				}
				Path target = folder.resolve(ImageFormat.JPG.toFileName(source.getFileName().toString(), true));
				if (Files.exists(target))
					throw new FileAlreadyExistsException(target.toString());
				writeJpeg(ImageIO.read(source.toFile()), target, quality / 100f);
			}
			return folder;
		} catch (FileAlreadyExistsException e) {
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void writeJpeg(BufferedImage image, Path target, float quality) throws IOException {
		if (image == null)
			throw new IOException("not an image: " + target.getFileName());
		if (image.getColorModel().hasAlpha()) {
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(image, 0, 0, Color.WHITE, null);
			g.dispose();
			image = rgb;
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(target.toFile())) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
		}
	}

	/** The path made of the parts, or null when the text is empty or no valid path. */
	public static Path get(String first, String... more) {
		if (first == null || first.isBlank())
			return null;
		try {
			return Paths.get(first.trim(), more);
		} catch (InvalidPathException e) {
			return null;
		}
	}

	/** The path of a text; {@link #NONE} when the text is null or no valid path. */
	public static Path toPath(String text) {
		Path result = get(text);
		return result == null ? NONE : result;
	}

	/** The absolute, normalized path of a text. */
	public static Path resolvePath(String text) {
		return toPath(text).toAbsolutePath().normalize();
	}

	/** The file next to {@code file} whose name is that of {@code file} followed by {@code suffix}. */
	public static Path resolve(Path file, String suffix) {
		return file.resolveSibling(file.getFileName() + suffix);
	}

	/** The path as a resource name: its parts separated by '/'; null for null. */
	public static String asString(Path path) {
		if (path == null)
			return null;
		return path.toString().replace(File.separatorChar, '/');
	}

	/** The name made fit for a file name: characters no file system allows become '_'. */
	public static String sanitizeName(String name) {
		return CollectionUtils.sanitize(name);
	}

	/** Whether the file name of {@code path} ends in one of the extensions (with or without their dot, ignoring case). */
	public static boolean matchesExtension(Path path, String[] extensions) {
		if (path == null || path.getFileName() == null || extensions == null)
			return false;
		String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (extension == null || extension.isEmpty())
				continue;
			String ext = extension.toLowerCase(Locale.ROOT);
			if (name.endsWith(ext.startsWith(".") ? ext : "." + ext))
				return true;
		}
		return false;
	}

	/** {@code path} with {@code extension} (with or without its dot) added to its name, made absolute when asked. */
	public static Path withExtension(Path path, String extension, boolean absolute) {
		String ext = extension == null || extension.isEmpty() || extension.startsWith(".") ? extension : "." + extension;
		Path result = path.resolveSibling(path.getFileName() + (ext == null ? "" : ext));
		return absolute ? result.toAbsolutePath() : result;
	}

	/**
	 * The first file that exists among {@code file} given each format's extension (see
	 * {@link ImageFormat#outputFile(File, boolean)}).
	 *
	 * @return the file, or null when none exists
	 */
	public static File findExisting(File file, boolean replace, ImageFormat... formats) {
		for (ImageFormat format : formats) {
			File candidate = format.outputFile(file, replace);
			if (candidate.exists())
				return candidate;
		}
		return null;
	}

	// ---- tests

	/** Whether something is at {@code path}. */
	public static boolean exists(Path path) {
		return path != null && Files.exists(path);
	}

	/** Whether a regular file is at {@code path}. */
	public static boolean isFile(Path path) {
		return path != null && Files.isRegularFile(path);
	}

	/** Whether {@code path} is a folder that the program can write in. */
	public static boolean isWritable(Path path) {
		return path != null && Files.isDirectory(path) && Files.isWritable(path);
	}

	/** Whether {@code folder} is a folder without entries. */
	public static boolean isEmptyDirectory(Path folder) throws IOException {
		if (folder == null || !Files.isDirectory(folder))
			return false;
		try (DirectoryStream<Path> entries = Files.newDirectoryStream(folder)) {
			return !entries.iterator().hasNext();
		}
	}

	/**
	 * The files in {@code folder} that {@code matcher} accepts, in its sub-folders too when {@code recursive} is
	 * set, sorted by path.
	 */
	public static List<File> listFiles(File folder, FileMatcher matcher, boolean recursive) {
		List<File> result = new ArrayList<>();
		if (folder == null || !folder.isDirectory())
			return result;
		try (Stream<Path> files = recursive ? Files.walk(folder.toPath()) : Files.list(folder.toPath())) {
			files.filter(Files::isRegularFile).map(Path::toFile).filter(matcher::matches).sorted().forEach(result::add);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
		return result;
	}

	// ---- making and removing folders

	/** Makes the parent folders of {@code file}; whether they are there afterwards. */
	public static boolean ensureParent(File file) {
		if (file == null)
			return false;
		File parent = file.getAbsoluteFile().getParentFile();
		return parent == null || parent.isDirectory() || parent.mkdirs();
	}

	/** Makes the folder and its parents; whether it is there afterwards. */
	public static boolean createDirectories(Path folder) {
		if (folder == null)
			return false;
		try {
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Makes the folder and its parents, emptied first when it exists and {@code clean} is set. */
	public static void createDirectories(Path folder, boolean clean) throws IOException {
		if (clean && Files.isDirectory(folder))
			deleteContents(folder);
		Files.createDirectories(folder);
	}

	/** Makes the folder and its parents; whether it is there afterwards. */
	public static boolean ensureDirectory(Path folder) {
		return ensureDirectory(folder, false);
	}

	/** Makes the folder and its parents, emptied first when it exists and {@code clean} is set; whether it is there afterwards. */
	public static boolean ensureDirectory(Path folder, boolean clean) {
		try {
			createDirectories(folder, clean);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Same as {@link #ensureDirectory(Path, boolean)}: a folder ready to be written into. */
	public static boolean prepareDirectory(Path folder, boolean clean) {
		return ensureDirectory(folder, clean) && Files.isWritable(folder);
	}

	/** Makes the folder when {@code create} is set; whether it is a folder afterwards. */
	public static boolean prepareTree(File folder, boolean create) {
		if (folder == null)
			return false;
		if (create && !folder.isDirectory())
			folder.mkdirs();
		return folder.isDirectory();
	}

	/** Makes the folder when it is missing, telling so in the log when {@code verbose}; whether it can be written into. */
	public static boolean prepare(Path folder, boolean verbose) {
		if (folder == null)
			return false;
		boolean existed = Files.isDirectory(folder);
		if (!createDirectories(folder))
			return false;
		if (verbose)
			Log.logger.info((existed ? "folder " : "folder made ") + folder.toAbsolutePath());
		return Files.isWritable(folder);
	}

	/** Deletes the entries of {@code folder}, and the folder itself when {@code deleteFolder} is set; null is nothing to do. */
	public static boolean cleanDirectory(Path folder, boolean deleteFolder) {
		if (folder == null || !Files.isDirectory(folder))
			return false;
		try {
			if (deleteFolder)
				delete(folder, true);
			else
				deleteContents(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Deletes the file, or the folder with all it holds; whether nothing is there afterwards. */
	public static boolean delete(Path target) {
		try {
			delete(target, true);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Deletes the file or folder, a folder with all it holds when {@code recursive} is set. Nothing there is fine. */
	public static void delete(Path target, boolean recursive) throws IOException {
		if (target == null || !Files.exists(target, LinkOption.NOFOLLOW_LINKS))
			return;
		if (recursive && Files.isDirectory(target, LinkOption.NOFOLLOW_LINKS))
			deleteContents(target);
		Files.delete(target);
	}

	private static void deleteContents(Path folder) throws IOException {
		try (Stream<Path> entries = Files.walk(folder)) {
			List<Path> all = new ArrayList<>();
			entries.filter(p -> !p.equals(folder)).sorted(Comparator.reverseOrder()).forEach(all::add);
			for (Path entry : all)
				Files.delete(entry);
		}
	}

	// ---- copying, moving, writing

	/** Copies the file {@code source} onto {@code target}, replacing it; whether it worked. */
	public static boolean copy(File target, File source) {
		try {
			ensureParent(target);
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/**
	 * Copies the folder {@code source} with all it holds into {@code target} (made when missing); existing files
	 * are replaced only when {@code overwrite} is set.
	 *
	 * @return whether every file was copied
	 */
	public static boolean copyTree(File source, File target, boolean overwrite) {
		Path from = source.toPath(), to = target.toPath();
		try {
			Files.walkFileTree(from, new SimpleFileVisitor<>() {
				@Override
				public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
					Files.createDirectories(to.resolve(from.relativize(dir).toString()));
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					Path copy = to.resolve(from.relativize(file).toString());
					if (overwrite)
						Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
					else
						Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
					return FileVisitResult.CONTINUE;
				}
			});
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/**
	 * Moves the folder {@code source} with all it holds to {@code target}: renamed when it can be, else copied
	 * (see {@link #copyTree}) and then deleted.
	 *
	 * @return whether it was moved
	 */
	public static boolean moveTree(File source, File target, boolean overwrite) {
		try {
			ensureParent(target);
			if (overwrite)
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else
				Files.move(source.toPath(), target.toPath());
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
		}
		return copyTree(source, target, overwrite) && delete(source.toPath());
	}

	/**
	 * Writes {@code content} (UTF-8) into {@code file}, making its folders when {@code createFolders} is set; null
	 * content deletes the file.
	 *
	 * @return whether it worked
	 */
	public static boolean store(Path file, String content, boolean createFolders) {
		try {
			if (content == null) {
				Files.deleteIfExists(file);
				return true;
			}
			if (createFolders && file.getParent() != null)
				Files.createDirectories(file.getParent());
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Opens the zip file, or gives null (logged) when it cannot be read. */
	public static ZipFile openZip(File file) {
		try {
			return new ZipFile(file);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** Shows the folder in the desktop's file manager, making it first when it is missing and {@code create} is set. */
	public static void openFolder(Path folder, boolean create) throws IOException {
		if (create)
			Files.createDirectories(folder);
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			throw new IOException("no desktop to open " + folder);
		Desktop.getDesktop().open(folder.toFile());
	}

	// ---- recent paths

	/** The paths the program recently wrote, newest first, as kept in the user's preferences. */
	private static List<String> readRecentPaths() {
		String text = Preferences.userNodeForPackage(AppPaths.class).get(RECENT_KEY, "");
		List<String> paths = new ArrayList<>();
		for (String line : text.split("\n"))
			if (!line.isEmpty())
				paths.add(line);
		return paths;
	}

	private static void writeRecentPaths(List<String> paths) {
		Preferences.userNodeForPackage(AppPaths.class).put(RECENT_KEY, String.join("\n", paths));
	}

	/** Puts {@code path} first in the list of paths the program recently wrote (kept for the next runs). */
	public static synchronized void registerPath(Path path) {
		if (path == null)
			return;
		String absolute = path.toAbsolutePath().normalize().toString();
		List<String> paths = readRecentPaths();
		paths.remove(absolute);
		paths.add(0, absolute);
		writeRecentPaths(paths.subList(0, Math.min(paths.size(), RECENT_LIMIT)));
	}

	/** Brings the recent paths up to date for {@code file}: first when it exists, out of the list when it is gone. */
	public static synchronized void refresh(File file) {
		if (file == null)
			return;
		if (file.exists()) {
			registerPath(file.toPath());
		} else {
			List<String> paths = readRecentPaths();
			if (paths.remove(file.toPath().toAbsolutePath().normalize().toString()))
				writeRecentPaths(paths);
		}
	}

	// ---- language

	/** The language the user chose (an ISO code), or "" before one was chosen. */
	public static String getDefaultUrl() {
		return Preferences.userNodeForPackage(AppPaths.class).get(LANGUAGE_KEY, "");
	}

	/** Keeps the language the user chose for the next runs. */
	public static void setLanguage(String language) {
		Preferences preferences = Preferences.userNodeForPackage(AppPaths.class);
		if (CollectionUtils.isBlank(language))
			preferences.remove(LANGUAGE_KEY);
		else
			preferences.put(LANGUAGE_KEY, language);
	}
}
