package unnamed;

import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Finds the program's resources (through {@link ResourceLocator}), the name of the program's folder, and the icons
 * of its error and security messages.
 */
public class ResourceUtil {

	/**
	 * The URL of the resource {@code path}: a file on disk, else a resource on the class path
	 * ({@link ResourceLocator#toUrl(String)}).
	 */
	public static URL toUrl(String path) {
		return ResourceLocator.toUrl(path);
	}

	/** The name of the program's folder: the last part of the workspace root (the root itself for a drive). */
	public static String getAppFolderName() {
		Path root = DirectoryPaths.getInstance().getRootPath();
		return root.getFileName() != null ? root.getFileName().toString() : root.toString();
	}

	/** The icon of error messages (the look and feel's). */
	public static Icon getErrorIcon() {
		return UIManager.getIcon("OptionPane.errorIcon");
	}

	/** The icon of messages about licences and access (the look and feel's warning icon). */
	public static Icon getSecurityIcon() {
		return UIManager.getIcon("OptionPane.warningIcon");
	}
}
