package unnamed;

import java.nio.file.InvalidPathException;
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

	/** Whether {@code name} can be a path on this system. */
	public static boolean isValidPath(String name) {
		try {
			Paths.get(name);
			return true;
		} catch (InvalidPathException e) {
			return false;
		}
	}
}
