package unnamed;

import java.util.List;

/**
 * Walks a folder tree ({@code Files.walkFileTree}) and collects the paths of the files whose names match a pattern
 * (a {@code glob:} or {@code regex:} pattern of {@link java.nio.file.FileSystem#getPathMatcher}), as a
 * {@link FileCollector} does.
 */
public class DirectoryScanner extends FileCollector {

	/** The paths of the files found, in name order once {@link #finish()} was called. */
	final List<String> filePaths = files;

	public DirectoryScanner(String pattern) {
		super(pattern);
	}
}
