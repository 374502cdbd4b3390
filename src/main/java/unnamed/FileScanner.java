package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Finds the image entries in a folder tree: every image file that ImageIO reads, in the folder and its
 * sub-folders, leaving out hidden folders and the folders that hold the variants of an image next to them.
 */
public final class FileScanner {

	/** The file name extensions (lower case) of the images ImageIO reads. */
	private static final Set<String> SUFFIXES = new TreeSet<>();

	static {
		for (String suffix : ImageIO.getReaderFileSuffixes())
			SUFFIXES.add(suffix.toLowerCase(Locale.ROOT));
	}

	/** Takes the folders to look into and the image files. */
	public static final FileFilter FILTER = FileScanner::accept;
	/** Same as {@link #FILTER}. */
	public static final FileFilter filter = FILTER;

	private FileScanner() {
	}

	/** The media files (and folders) a listing keeps before the rules below. */
	private static final FileFilter MEDIA = new CaseSensitiveMediaFilter();

	private static boolean accept(File file) {
		String name = file.getName();
		if (name.startsWith(".") || !MEDIA.accept(file))
			return false;
		if (file.isDirectory())
			return !isVariantFolder(file);
		return file.isFile() && isImageName(name);
	}

	private static boolean isImageName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 && SUFFIXES.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	/** Whether the folder holds the variants of an image beside it (it is named after that image's stem). */
	private static boolean isVariantFolder(File folder) {
		File[] siblings = folder.getParentFile() != null ? folder.getParentFile().listFiles() : null;
		if (siblings == null)
			return false;
		for (File sibling : siblings)
			if (sibling.isFile() && isImageName(sibling.getName())
					&& sibling.getName().startsWith(folder.getName() + ".")
					&& sibling.getName().lastIndexOf('.') == folder.getName().length())
				return true;
		return false;
	}

	/** The image entries in {@code dir} and its sub-folders, by path; empty when it is not a folder. */
	public static List<FileEntry2> scan(File dir) {
		return scan(dir, new ArrayList<>());
	}

	/** The image entries in {@code dir} and its sub-folders, by path, that {@code mode} takes. */
	public static List<FileEntry2> scan(File dir, ScanMode mode) {
		List<FileEntry2> entries = scan(dir);
		entries.removeIf(entry -> !mode.accepts(entry));
		return entries;
	}

	/**
	 * Adds the image entries in {@code dir} and its sub-folders, by path, to {@code entries}.
	 *
	 * @return {@code entries}
	 */
	public static List<FileEntry2> scan(File dir, List<FileEntry2> entries) {
		if (dir == null || !dir.isDirectory())
			return entries;
		File[] files = dir.listFiles(FILTER);
		if (files == null)
			return entries;
		Arrays.sort(files, Comparator.comparing(File::getName));
		for (File file : files) {
			if (file.isDirectory())
				scan(file, entries);
			else
				entries.add(new FileEntry2(file.toPath(), null));
		}
		return entries;
	}

	/**
	 * Whether the file at {@code path} is an image entry that can be read: an image file the scanner takes,
	 * existing and readable.
	 *
	 * @param step the number of the step that checks it, for the log
	 */
	public static boolean check(Path path, int step) {
		boolean ok = path != null && Files.isRegularFile(path) && Files.isReadable(path) && accept(path.toFile());
		Log.logger.debug("step " + step + ": " + path + (ok ? " is a readable image" : " is not a readable image"));
		return ok;
	}
}
