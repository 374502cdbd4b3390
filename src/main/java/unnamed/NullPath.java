package unnamed;

import java.nio.file.Path;

/**
 * The path that stands for no path.
 */
public final class NullPath {

	/** The empty path ({@link AppPaths#NONE}). */
	public static final Path EMPTY = AppPaths.NONE;

	private NullPath() {
	}

	/** Whether {@code name} can be a path on this system: {@link AppPaths#get} makes one of it. */
	public static boolean isValidPath(String name) {
		return AppPaths.get(name) != null;
	}
}
