package unnamed;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import javafx.application.Platform;
import javafx.stage.DirectoryChooser;

/**
 * Opens the file dialogs: the program's {@link FileChooserDialog} over the main frame, and JavaFX folder
 * choosers.
 */
public class FileChooserHelper {

	private final DirectoryChooser chooser;

	/** A helper that shows the JavaFX folder chooser {@code chooser}. */
	public FileChooserHelper(DirectoryChooser chooser) {
		this.chooser = chooser;
	}

	/**
	 * Shows the folder chooser and waits until it is closed; starts the JavaFX runtime when needed.
	 *
	 * @return the chosen folder, or null when the user cancelled
	 */
	public File showDialog() {
		AppContext2.getInstance().prepareFileDialog();
		CompletableFuture<File> chosen = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				chosen.complete(this.chooser.showDialog(null));
			} catch (RuntimeException e) {
				chosen.completeExceptionally(e);
			}
		});
		try {
			return chosen.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			Log.logger.error(Log.describe(e.getCause()));
			return null;
		}
	}

	/**
	 * Shows a file dialog over the main frame and waits until it is closed.
	 *
	 * @param mode      open one file, open several, or save one
	 * @param directory the folder it starts in; null for the user's default
	 * @param name      the file name filled in; may be null
	 * @param filters   the file filters offered ({@link FileFilter}s; other elements are skipped), the first one
	 *                  chosen
	 */
	public static ChooserResult show(DialogMode mode, File directory, String name, List<?> filters) {
		return show(mode, directory, name, filters, null, null);
	}

	/**
	 * As {@link #show(DialogMode, File, String, List)}, over {@code parent} (null: the main frame) with the title
	 * {@code title} (null: the look and feel's); the filters may also be JavaFX extension filters, which are offered
	 * as Swing filters of the same description and extensions.
	 */
	public static ChooserResult show(DialogMode mode, File directory, String name, List<?> filters, Component parent,
			Messages title) {
		ChooserResult[] result = new ChooserResult[1];
		Runnable dialog = () -> {
			FileChooserDialog fileChooser = new FileChooserDialog(directory);
			fileChooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
			if (title != null) {
				fileChooser.setDialogTitle(title.toString());
			}
			FileFilter first = null;
			for (Object filter : filters) {
				if (filter instanceof javafx.stage.FileChooser.ExtensionFilter fxFilter) {
					filter = new FileNameExtensionFilter(fxFilter.getDescription(), fxFilter.getExtensions().stream()
							.map(pattern -> pattern.substring(pattern.lastIndexOf('.') + 1)).toArray(String[]::new));
				}
				if (filter instanceof FileFilter fileFilter) {
					fileChooser.addChoosableFileFilter(fileFilter);
					first = first != null ? first : fileFilter;
				}
			}
			if (first != null) {
				fileChooser.setFileFilter(first);
			}
			if (name != null) {
				fileChooser.setSelectedFile(new File(directory, name));
			}
			Component owner = parent != null ? parent : AppContext2.getInstance().getMainWindow();
			int answer = mode == DialogMode.SAVE_ONE ? fileChooser.showSaveDialog(owner) : fileChooser.showOpenDialog(owner);
			result[0] = answer != JFileChooser.APPROVE_OPTION ? new ChooserResult(false, null)
					: new ChooserResult(true, mode == DialogMode.OPEN_MULTIPLE ? Arrays.asList(fileChooser.getSelectedFiles())
							: List.of(fileChooser.getSelectedFile()));
		};
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.run();
			return result[0];
		}
		try {
			SwingUtilities.invokeAndWait(dialog);
			return result[0];
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new ChooserResult(false, null);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/** Same as {@link #choose(DialogMode, File, String)}, with the title as a message. */
	public static File choose(DialogMode mode, File file, Messages title) {
		return choose(mode, file, title.toString());
	}

	/** Shows a dialog to open one file, starting at {@code file}, with the title {@code title}; the file, or null. */
	public static File choose(DialogMode mode, File file, String title) {
		FileChooserDialog fileChooser = new FileChooserDialog(file);
		fileChooser.setDialogTitle(title);
		if (file != null && file.isFile()) {
			fileChooser.setSelectedFile(file);
		}
		Component parent = AppContext2.getInstance().getMainWindow();
		int answer = mode == DialogMode.SAVE_ONE ? fileChooser.showSaveDialog(parent) : fileChooser.showOpenDialog(parent);
		return answer == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
	}
}
