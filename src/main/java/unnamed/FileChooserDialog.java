package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

@SuppressWarnings({"deprecation", "serial"})
public class FileChooserDialog extends JFileChooser implements NativeChooser {

	private JDialog dialog;
	private static File defaultDirectory;
	private static final String[] strings;

	static {
		// decodes the string table
		String encoded = "";
		int length = encoded.length();
		char c = '\t';
		String[] decoded = new String[2];
		int j = 0;
		int i = -1;
		while (true) {
			i++;
			char chars[] = encoded.substring(i, i + c).toCharArray();
			for (int k = 0, l = chars.length; l > k; k++)
				switch (k % 7) {
				case 0:
					chars[k] = (char) (chars[k] ^ '.' ^ 120);
					break;
				case 1:
					chars[k] = (char) (chars[k] ^ '.' ^ 95);
					break;
				case 2:
					chars[k] = (char) (chars[k] ^ '.' ^ 113);
					break;
				case 3:
					chars[k] = (char) (chars[k] ^ '.' ^ 97);
					break;
				case 4:
					chars[k] = (char) (chars[k] ^ '.' ^ 35);
					break;
				case 5:
					chars[k] = (char) (chars[k] ^ '.' ^ 37);
					break;
				default:
					chars[k] = (char) (chars[k] ^ '.' ^ 62);
					break;
				}
			decoded[j++] = new String(chars).intern();
			i += c;
			if (i >= length)
				break;
			c = encoded.charAt(i);
		}
		strings = decoded;
		defaultDirectory = null;
	}

	public static void setDefaultDirectory(File defaultDirectory) {
		FileChooserDialog.defaultDirectory = defaultDirectory;
	}

	public File getDefaultDirectory() {
		return defaultDirectory;
	}

	public FileChooserDialog(File defaultDir) {
		this.setCurrentDirectory(defaultDir);
		this.addComponentListener(new ChooserListener(this));
	}

	public FileChooserDialog() {
		this(defaultDirectory);
	}

	public void restoreDefaultDirectory() {
		if (defaultDirectory == null)
			return;
		if (!defaultDirectory.exists())
			return;
		try {
			setCurrentDirectory(defaultDirectory);
		} catch (HeadlessException e) {
			throw unwrapException(e);
		}
	}

	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
		this.dialog = dialog;
		return dialog;
	}

	@Override
	public int showOpenDialog(Component parent) {
		DialogGuard.setGuard(false);
		int result = super.showOpenDialog(parent);
		DialogGuard.setGuard(true);
		return result;
	}

	@Override
	public void approveSelection() {
		try {
			super.approveSelection();
			File file = getSelectedFile();
			if (file == null)
				return;
		} catch (HeadlessException e) {
			throw unwrapException(e);
		}
	}

	@Override
	public void setFileSelectionMode(int mode) {
		try {
			super.setFileSelectionMode(mode);
			if (mode == JFileChooser.DIRECTORIES_ONLY) {
				addChoosableFileFilter(new DirectoryFilter());
			}
		} catch (HeadlessException e) {
			throw unwrapException(e);
		}
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) {
		DialogGuard.setGuard(false);
		int result = super.showDialog(parent, approveButtonText);
		DialogGuard.setGuard(true);
		return result;
	}

	@Override
	public int showSaveDialog(Component parent) {
		DialogGuard.setGuard(false);
		int result = super.showSaveDialog(parent);
		DialogGuard.setGuard(true);
		return result;
	}

	public void setDialogIcon(String icon) {
		Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.toUrl(icon));
		dialog.setIconImage(img);
	}

	@Override
	public void updateUI() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable thr) {
			laf = null;
		}
		super.updateUI();
		if (laf != null) {
			Color color = UIManager.getColor(strings[1]);
			setBackground(color);
			setOpaque(true);
			try {
				UIManager.setLookAndFeel(laf);
			} catch (UnsupportedLookAndFeelException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
	}

	public File getSelectedFileWith(FileEntry entry, boolean needsExtension) {
		return entry.resolve(getSelectedFile(), needsExtension);
	}

	public static Path selectPath(String dialogTitle, Path curDir, Component parent) {
		return chooseOutputPath(dialogTitle, curDir, null, parent, JFileChooser.DIRECTORIES_ONLY, null, false);
	}

	public static Path chooseOutputPath(String dialogTitle, Path currentFile, String selectedFile, Component parent, int selectionMode, List<ExtensionFilter3> fileFilter, boolean isSaveDialog) {
		FileChooserDialog dialog = new FileChooserDialog();
		if (currentFile != null) {
			try {
				dialog.setCurrentDirectory(currentFile.toFile());
			} catch (HeadlessException e) {
				throw unwrapException(e);
			}
		}
		if (!CollectionUtils.isEmpty(selectedFile)) {
			if (isSaveDialog && !CollectionUtils.isEmpty(fileFilter))
				selectedFile += "" + fileFilter.get(fileFilter.size() - 1).getExtensions()[0];
			dialog.setSelectedFile(new File(selectedFile));
		}
		dialog.setDialogTitle(dialogTitle);
		return dialog.showPathDialog(dialogTitle, parent, selectionMode, fileFilter, isSaveDialog);
	}

	public Path showPathDialog(String dialogTitle, Component parent, int selectionMode, List<ExtensionFilter3> fileFilter, boolean needsExtension) {
		int[] options = AppPaths.getOptions();

		setMultiSelectionEnabled(false);
		try {
			setFileSelectionMode(selectionMode);

			boolean isAll = (fileFilter == null);
		setAcceptAllFileFilterUsed(isAll);

		if (fileFilter != null) {
			Iterator<ExtensionFilter3> iterator = fileFilter.iterator();
			// without options the first filter is set before any check
			boolean check = (options == null);
			while (true) {
				if (check) {
					if (!iterator.hasNext())
						break;
					check = false;
				} else {
					setFileFilter(iterator.next());
					check = true;
				}
			}
		}

		int returnVal = showDialog(parent, dialogTitle);
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return null;

		File selected = getSelectedFile();

		ExtensionFilter3 filter;
		if (getFileFilter() instanceof ExtensionFilter3) {
			filter = (ExtensionFilter3) getFileFilter();
			if (options != null) {
				needsExtension = false;
				filter = new ExtensionFilter3(strings[0], FileEntry.defaultValue);
			}
		} else {
			filter = new ExtensionFilter3(strings[0], FileEntry.defaultValue);
			needsExtension = false;
		}

		Path result = selected.toPath();

		if (!needsExtension || AppPaths.matchesExtension(result, filter.getExtensions())) {
			return result.toAbsolutePath();
		} else {
			return AppPaths.withExtension(result, filter.getExtensions()[0], true);
		}
		} catch (HeadlessException e) {
			throw unwrapException(e);
		}
	}

	@Override
	@NonNull
	public ChooserResult showNativeDialog(DialogMode mode, File currentDir, String extensionFilterDescription, List<ExtensionFilter> extensionFilters, Messages messages) {
		throw new NotSupportedException();
	}

	private static HeadlessException unwrapException(HeadlessException e) {
		return e;
	}
}
