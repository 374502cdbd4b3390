package unnamed;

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

import net.miginfocom.swing.MigLayout;

/**
 * A labelled path field with a button that chooses the path; a path under the root folder is shown relative to
 * it.
 */
public class PathSelector extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField();
	private final Path root;

	/**
	 * @param owner       the window the chooser is shown over
	 * @param base        the folder the chooser starts in
	 * @param root        the folder that paths are shown relative to
	 * @param label       the label of the field
	 * @param path        the path shown first
	 * @param title       the title of the chooser
	 * @param folders     whether folders are chosen, else files
	 * @param editable    whether the path can be typed
	 * @param mustExist   whether the field is checked to name an existing path
	 */
	public PathSelector(Component owner, Path base, Path root, String label, String path, String title,
			boolean folders, boolean editable, boolean mustExist) {
		super(new MigLayout("insets 0", "[][grow,fill][]"));
		this.root = root;
		JLabel status = new JLabel();
		JButton browse = new JButton(Messages.get("PathSelector.browse"));
		add(new JLabel(label));
		add(field);
		add(browse);
		add(status);
		field.setText(path);
		field.setEditable(editable);
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(base == null ? null : base.toFile());
			chooser.setDialogTitle(title);
			chooser.setFileSelectionMode(folders ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
				setPath(chooser.getSelectedFile().getAbsolutePath());
				checkPath(field, status, "", title, mustExist, !folders);
			}
		});
	}

	/** Shows {@code path}, relative to the root folder when it lies under it. */
	public void setPath(String path) {
		Path chosen = Paths.get(path);
		field.setText(root != null && chosen.isAbsolute() && chosen.startsWith(root) ? root.relativize(chosen).toString() : path);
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
}
