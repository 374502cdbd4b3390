package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Opens files and folders in the desktop's own applications (the file manager for a folder, the
 * associated program for a file).
 * <p>
 * An instance is a link that the desktop opens: its text, and the kind of thing it leads to (a {@link Path},
 * a {@link java.net.URI}).
 */
public final class Desktop2 {

	private final String text;
	private final Class<?> kind;

	private Desktop2() {
		this("", Path.class);
	}

	/** A link with the text {@code text}, leading to a thing of the kind {@code kind}. */
	public Desktop2(String text, Class<?> kind) {
		this.text = text;
		this.kind = kind;
	}

	/**
	 * Opens the file or folder in its desktop application.
	 *
	 * @return whether it could be handed to one
	 */
	public static boolean open(File file) {
		if (file == null || !file.exists()) {
			Log.logger.error("cannot open " + file + ": it does not exist");
			return false;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(file);
				return true;
			}
			new ProcessBuilder(openCommand(), file.getAbsolutePath()).inheritIO().start();
			return true;
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot open " + file + ": " + Log.toMessage(e));
			return false;
		}
	}

	/** Same as {@link #open(File)}. */
	public static boolean open(Path path) {
		return open(path != null ? path.toFile() : null);
	}

	/**
	 * Opens the file with the program {@code application}, or in its desktop application when that is empty; when
	 * it cannot be opened and {@code report} is set, the user is told over {@code parent}.
	 */
	public static boolean open(Path path, boolean report, String application, Component parent) {
		boolean opened = false;
		if (application == null || application.isEmpty()) {
			opened = open(path);
		} else {
			try {
				new ProcessBuilder(application, path.toString()).inheritIO().start();
				opened = true;
			} catch (IOException e) {
				Log.logger.error("cannot open " + path + " with " + application + ": " + Log.toMessage(e));
			}
		}
		if (!opened && report)
			JOptionPane.showMessageDialog(parent, Messages.get("file.cannotOpen", path), Messages.get("error"),
					JOptionPane.ERROR_MESSAGE);
		return opened;
	}

	/** Opens the folder, or the folder a file is in, in the file manager. */
	public static boolean openFolder(Path path) {
		if (path != null && !path.toFile().isDirectory())
			path = path.toAbsolutePath().getParent();
		return open(path);
	}

	/**
	 * The file at {@code name}, taken against the program folder when it is relative.
	 *
	 * @param mustExist when set, null is given for a file that does not exist
	 */
	public static File getFile(String name, boolean mustExist) {
		Path path = AppPaths.baseDir.resolve(name);
		File file = path.normalize().toFile();
		return !mustExist || file.exists() ? file : null;
	}

	/** The command that opens a file on this system when AWT's Desktop cannot. */
	private static String openCommand() {
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (os.contains("win"))
			return "explorer";
		if (os.contains("mac"))
			return "open";
		return "xdg-open";
	}

	@Override
	public String toString() {
		return text + " (" + kind.getSimpleName() + ")";
	}
}
