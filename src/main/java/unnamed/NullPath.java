package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The path that stands for no path.
 */
public final class NullPath {

	/** The empty path. */
	public static final Path EMPTY = Paths.get("");

	private NullPath() {
	}
}
