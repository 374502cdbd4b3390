package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks a folder tree and collects the files whose names match a pattern ("glob:*.jpg" or "regex:...").
 */
public class FileCollector extends SimpleFileVisitor<Path> {

	/** The paths of the files found; sorted by {@link #finish()}. */
	public final List<String> files = new ArrayList<>();

	private final PathMatcher matcher;

	public FileCollector(String pattern) {
		this.matcher = FileSystems.getDefault().getPathMatcher(pattern);
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
		if (attrs.isRegularFile() && file.getFileName() != null && matcher.matches(file.getFileName())) {
			files.add(file.toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException e) {
		Log.logger.warn("cannot read {}: {}", file, e.getMessage());
		return FileVisitResult.CONTINUE;
	}

	/** Ends the walk: puts the files in name order. */
	public void finish() {
		Collections.sort(files);
	}
}
