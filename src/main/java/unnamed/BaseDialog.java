package unnamed;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import javafx.stage.FileChooser;

/**
 * A dialog that works on files the user picks first: {@link #chooseFiles()} shows a file chooser set up by the
 * subclass (mode, filters, title, the file and filter chosen last time) and keeps the files chosen.
 */
public abstract class BaseDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The files chosen. */
	protected List<File> files = new ArrayList<>();

	private final AppContext3 controller;

	/** A modeless dialog over {@code owner}, of the front end {@code controller}. */
	protected BaseDialog(Window owner, AppContext3 controller) {
		super(owner, ModalityType.MODELESS);
		this.controller = controller;
	}

	/** The files chosen. */
	public List<File> getFiles() {
		return this.files;
	}

	/**
	 * Where a file chooser starts: the file chosen last time when it still exists, else the folder of the project,
	 * else the user's work folder.
	 */
	public static File resolveStartFile(File last, AppContext settings, CoordinateConverter project) {
		if (last != null && last.exists()) {
			return last;
		}
		Path projectDir = project != null ? project.getWorkDirectory() : null;
		if (projectDir != null && Files.isDirectory(projectDir)) {
			return projectDir.toFile();
		}
		return settings.getBaseDir(false).toFile();
	}

	/**
	 * Shows the file chooser (over this dialog when it is shown, else over the main window) and keeps the files
	 * chosen, the first of them as the last file, and the filter chosen.
	 *
	 * @return whether the user chose files
	 */
	public boolean chooseFiles() {
		File start = getLastFile();
		JFileChooser chooser = new JFileChooser(start != null && start.isFile() ? start.getParentFile() : start);
		chooser.setDialogTitle(getChooserTitle().toString());
		chooser.setMultiSelectionEnabled(getChooserMode() == DialogMode.OPEN_MULTIPLE);
		List<FileChooser.ExtensionFilter> filters = getExtensionFilters();
		List<FileFilter> swingFilters = new ArrayList<>();
		for (FileChooser.ExtensionFilter filter : filters) {
			String[] extensions = filter.getExtensions().stream().map(e -> e.substring(e.lastIndexOf('.') + 1))
					.toArray(String[]::new);
			FileFilter swingFilter = Arrays.asList(extensions).contains("*") ? chooser.getAcceptAllFileFilter()
					: new FileNameExtensionFilter(filter.getDescription(), extensions);
			swingFilters.add(swingFilter);
			chooser.addChoosableFileFilter(swingFilter);
		}
		int last = filters.indexOf(getLastFilter());
		if (last >= 0) {
			chooser.setFileFilter(swingFilters.get(last));
		} else if (!swingFilters.isEmpty()) {
			chooser.setFileFilter(swingFilters.get(0));
		}
		Window parent = isShowing() ? this : this.controller.getView().getMainWindow();
		int answer = getChooserMode() == DialogMode.SAVE_ONE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		this.files = chooser.isMultiSelectionEnabled() ? new ArrayList<>(Arrays.asList(chooser.getSelectedFiles()))
				: new ArrayList<>(List.of(chooser.getSelectedFile()));
		if (this.files.isEmpty()) {
			return false;
		}
		setLastFile(this.files.get(0));
		int chosen = swingFilters.indexOf(chooser.getFileFilter());
		if (chosen >= 0) {
			setLastFilter(filters.get(chosen));
		}
		return true;
	}

	/** The filters the chooser offers. */
	public abstract List<FileChooser.ExtensionFilter> getExtensionFilters();

	/** Whether the chooser opens one file, several, or saves one. */
	public abstract DialogMode getChooserMode();

	/** The file chosen last time, or null. */
	public abstract File getLastFile();

	/** Keeps the file chosen; whether it was kept. */
	public abstract boolean setLastFile(File file);

	/** The filter chosen last time, or null. */
	public abstract FileChooser.ExtensionFilter getLastFilter();

	/** Keeps the filter chosen; whether it was kept. */
	protected abstract boolean setLastFilter(FileChooser.ExtensionFilter filter);

	/** The title of the chooser. */
	protected abstract Messages getChooserTitle();
}
