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
 * Walks a folder tree ({@code Files.walkFileTree}) and collects the paths of the files whose names match a pattern
 * (a {@code glob:} or {@code regex:} pattern of {@link java.nio.file.FileSystem#getPathMatcher}).
 */
public class DirectoryScanner extends SimpleFileVisitor<Path> {

	/** The paths of the files found, in name order once {@link #finish()} was called. */
	final List<String> filePaths = new ArrayList<>();
	private final PathMatcher matcher;

	public DirectoryScanner(String pattern) {
		matcher = FileSystems.getDefault().getPathMatcher(pattern);
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
		if (attributes.isRegularFile() && matcher.matches(file.getFileName())) {
			filePaths.add(file.toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException e) {
		Log.logger.debug(Log.stackTrace(e));
		return FileVisitResult.CONTINUE;
	}

	/** Puts the paths found in name order. */
	public void finish() {
		Collections.sort(filePaths);
	}
}
