package unnamed;

import java.nio.file.Path;

/**
 * A project file that a point of interest is imported for: handed to the application once the import is kept
 * ({@link App#open(ScanTarget)}), else let go.
 */
public class ScanTarget {

	private final Path path;
	private boolean released;

	public ScanTarget(Path path) {
		this.path = path;
	}

	/** The name of the project: its file name without the extension. */
	public String getName() {
		String file = path.getFileName().toString();
		int dot = file.lastIndexOf('.');
		return dot > 0 ? file.substring(0, dot) : file;
	}

	/** The project file. */
	public Path getPath() {
		return path;
	}

	/** Whether the target was let go for good. */
	public boolean isReleased() {
		return released;
	}

	/**
	 * Lets the target go.
	 *
	 * @param keep whether the application may still be handed it
	 * @param log  whether the release is logged
	 */
	public void release(boolean keep, boolean log) {
		released = !keep;
		if (log)
			Log.logger.info("released " + path);
	}
}
