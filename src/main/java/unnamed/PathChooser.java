package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A field for a file or folder path, with a label before it and a button that picks the path with a
 * {@link FileChooserDialog}; a path under the root folder, where one is given, is shown relative to it.
 */
public class PathChooser extends JPanel {

	private final JTextField field = new JTextField(24);
	private final JButton browse = new JButton("...");
	private final Component parent;
	private final FileFilter filter;
	private final String dialogTitle;
	private final boolean directoriesOnly;
	private final boolean mustExist;
	private final boolean save;
	private final Path start;
	private final Path root;

	/**
	 * @param parent          what the file chooser is shown over
	 * @param path            the first path; null for none
	 * @param filter          the files offered; null for all
	 * @param label           the text before the field
	 * @param dialogTitle     the title of the file chooser
	 * @param tooltip         the tool tip of the field
	 * @param directoriesOnly whether only folders are picked
	 * @param mustExist       whether a path picked must exist
	 * @param save            whether the path is one to save to (a save chooser, folders too)
	 */
	public PathChooser(Component parent, Path path, FileFilter filter, String label, String dialogTitle, String tooltip,
			boolean directoriesOnly, boolean mustExist, boolean save) {
		this(parent, path, null, null, filter, label, dialogTitle, tooltip, directoriesOnly, mustExist, save);
	}

	/**
	 * The same chooser, with two folders more.
	 *
	 * @param start the folder the file chooser opens in while the field names no folder; null for its default
	 * @param root  the folder that paths under it are shown relative to; null for none
	 */
	protected PathChooser(Component parent, Path path, Path start, Path root, FileFilter filter, String label,
			String dialogTitle, String tooltip, boolean directoriesOnly, boolean mustExist, boolean save) {
		super(new BorderLayout(4, 0));
		this.parent = parent;
		this.filter = filter;
		this.dialogTitle = dialogTitle;
		this.directoriesOnly = directoriesOnly;
		this.mustExist = mustExist;
		this.save = save;
		this.start = start;
		this.root = root;
		if (path != null) {
			field.setText(path.toString());
		}
		field.setToolTipText(tooltip);
		add(new JLabel(label), BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
		browse.addActionListener(e -> choose());
	}

	private void choose() {
		FileChooserDialog chooser = start == null ? new FileChooserDialog() : new FileChooserDialog(start.toFile());
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY
				: save ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
		if (filter != null) {
			chooser.setFileFilter(filter);
		}
		File current;
		try {
			current = getPath().toFile();
		} catch (InvalidPathException e) {
			current = null;
		}
		if (current != null && current.isDirectory()) {
			chooser.setCurrentDirectory(current);
		} else if (current != null) {
			chooser.setSelectedFile(current);
		}
		int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		File chosen = chooser.getSelectedFile();
		if (answer == JFileChooser.APPROVE_OPTION && chosen != null && (!mustExist || chosen.exists())) {
			setPath(chosen.toPath());
		}
	}

	/** The path in the field (the current folder while it is empty). */
	public Path getPath() {
		return Paths.get(field.getText().trim());
	}

	/** Same as {@link #getPath()}. */
	public Path getSelectedPath() {
		return getPath();
	}

	/** Puts {@code path} in the field, relative to the root folder when it lies under it. */
	public void setPath(Path path) {
		boolean under = path != null && root != null && path.isAbsolute() && path.startsWith(root);
		field.setText(path == null ? "" : under ? root.relativize(path).toString() : path.toString());
	}

	/** Puts the path {@code path} in the field, as {@link #setPath(Path)} does. */
	public void setPath(String path) {
		Path named = path == null || root == null ? null : AppPaths.get(path);
		if (named != null)
			setPath(named);
		else
			field.setText(path == null ? "" : path);
	}

	/**
	 * Checks the path in {@code field} and shows the outcome on {@code status}: its tool tip becomes
	 * {@code validTip}, else {@code invalidTip} (or the fault), and it is disabled while the path is wrong.
	 *
	 * @param mustExist whether the path must exist
	 * @param file      whether the path must be a file, else a folder
	 * @return true when the path exists as it must, false when it does not exist yet (and may be made), null
	 *         when it is empty or wrong
	 */
	public static Boolean checkPath(JTextField field, JLabel status, String validTip, String invalidTip,
			boolean mustExist, boolean file) {
		String text = field.getText().trim();
		Boolean result;
		String tip = invalidTip;
		try {
			File path = Paths.get(text).toFile();
			if (text.isEmpty())
				result = null;
			else if (!path.exists())
				result = mustExist ? null : Boolean.FALSE;
			else
				result = path.isFile() == file ? Boolean.TRUE : null;
		} catch (InvalidPathException e) {
			result = null;
			tip = e.getMessage();
		}
		status.setEnabled(result != null);
		status.setToolTipText(result != null ? validTip : tip);
		return result;
	}

	/** Shows {@code prompt} as the tool tip of the field. */
	public void setPrompt(String prompt) {
		field.setToolTipText(prompt);
	}

	/** Sets whether the path may be typed or picked, as {@link #setEditable}. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEditable(enabled);
	}

	/** Sets whether the path may be typed or picked. */
	public void setEditable(boolean editable) {
		field.setEditable(editable);
		browse.setEnabled(editable);
	}
}
