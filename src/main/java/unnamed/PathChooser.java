package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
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
 * {@link FileChooserDialog}.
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
		super(new BorderLayout(4, 0));
		this.parent = parent;
		this.filter = filter;
		this.dialogTitle = dialogTitle;
		this.directoriesOnly = directoriesOnly;
		this.mustExist = mustExist;
		this.save = save;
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
		FileChooserDialog chooser = new FileChooserDialog();
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY
				: save ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
		if (filter != null) {
			chooser.setFileFilter(filter);
		}
		File current = getPath().toFile();
		if (current.isDirectory()) {
			chooser.setCurrentDirectory(current);
		} else {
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

	/** Puts {@code path} in the field. */
	public void setPath(Path path) {
		field.setText(path == null ? "" : path.toString());
	}

	/** Puts the path {@code path} in the field. */
	public void setPath(String path) {
		field.setText(path == null ? "" : path);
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
