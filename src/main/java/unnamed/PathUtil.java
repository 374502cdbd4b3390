package unnamed;

import java.io.File;
import java.nio.file.Path;

import javax.swing.filechooser.FileSystemView;

/**
 * Paths of the folder-to-file tools.
 */
public final class PathUtil {

	private PathUtil() {
	}

	/** The user's default folder, or null when the system names none. */
	public static String getDefaultPath() {
		File folder = FileSystemView.getFileSystemView().getDefaultDirectory();
		return folder == null ? null : folder.getPath();
	}

	/** The path a text names, as {@link AppPaths#toPath(String)} reads it. */
	public static Path toPath(String text) {
		return AppPaths.toPath(text);
	}
}
