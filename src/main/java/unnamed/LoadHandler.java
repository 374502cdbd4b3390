package unnamed;

import java.nio.file.Path;

/**
 * Told when a file was loaded (see {@link PoseFile#load}).
 */
public interface LoadHandler {

	/**
	 * @param file  the file
	 * @param error why it could not be loaded, or null when it was
	 */
	void loaded(Path file, Exception error);
}
