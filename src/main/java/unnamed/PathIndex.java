package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The files of a point cloud conversion by number: each path registered once gets the next number. Paths under the
 * conversion's destination folder are kept relative to it.
 */
public class PathIndex {
	private final Settings settings;
	private final List<String> paths = new ArrayList<>();

	/**
	 * @param settings  the conversion's settings
	 * @param recursive not used: {@link #addDirectory} registers the files of the folder alone
	 */
	public PathIndex(Settings settings, boolean recursive) {
		this.settings = settings;
	}

	/** Registers {@code path} unless it is registered already. */
	public synchronized void add(String path) {
		String name = nameOf(path);
		if (!paths.contains(name))
			paths.add(name);
	}

	/** The number of {@code path}, or -1 when it is not registered. */
	public synchronized int indexOf(String path) {
		int index = paths.indexOf(path);
		return index >= 0 ? index : paths.indexOf(nameOf(path));
	}

	/** {@code path} as it is kept: relative to the destination folder when it lies under it. */
	private String nameOf(String path) {
		return settings.destination != null && Path.of(path).startsWith(settings.destination)
				? settings.destination.relativize(Path.of(path)).toString() : path;
	}

	/** Registers the files of {@code directory} (not of its subfolders), sorted. */
	public void addDirectory(Path directory) {
		try (Stream<Path> files = Files.list(directory)) {
			for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
				add(file.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The paths registered. */
	public synchronized int count() {
		return paths.size();
	}
}
