package unnamed;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Scans a folder for a {@link FolderScanController} in a thread of its own: collects the files into the
 * controller's list while its progress bar shows how far the scan is, then (on the event thread) sorts them
 * into groups and totals their sizes ({@link FolderScanController#resetCounts()}), reports the count in the
 * status label and has the window check the destination's space again. For the converter window
 * ({@link MainWindow5}) it marks the scan results, takes their size as the output's space and has the window show
 * them. The worker of the converter's file list ({@link #ScanWorker(MainWindow5, Consumer)}) adds up the sizes of
 * the files chosen one by one, handing on the share done.
 */
public class ScanWorker extends Thread {

	private final FolderScanController controller;
	private final List<FileEntry2> items;
	private final File folder;
	private final MainWindow5 window;
	private final Consumer<Double> progress;

	/**
	 * @param controller the controller to scan for
	 * @param items      the list the files found are added to
	 * @param folder     the folder to scan, with its subfolders
	 */
	public ScanWorker(FolderScanController controller, List<FileEntry2> items, File folder) {
		super("scan " + folder);
		this.controller = controller;
		this.items = items;
		this.folder = folder;
		this.window = null;
		this.progress = null;
		setDaemon(true);
	}

	/**
	 * @param window   the converter window whose file list is counted
	 * @param progress takes the share of the files counted (0 to 1)
	 */
	public ScanWorker(MainWindow5 window, Consumer<Double> progress) {
		super("count files");
		this.controller = null;
		this.items = null;
		this.folder = null;
		this.window = window;
		this.progress = progress;
		setDaemon(true);
	}

	/** Starts the scan. */
	public void execute() {
		start();
	}

	@Override
	public void run() {
		if (controller == null) {
			countFiles();
			return;
		}
		ProgressPanel progress = controller.listener;
		SwingUtilities.invokeLater(() -> {
			if (progress != null) {
				progress.setProgress(0);
				progress.setVisible(true);
			}
		});
		List<FileEntry2> found = controller.scanFiles(folder, items, (share, count) -> {
			if (progress != null) {
				SwingUtilities.invokeLater(() -> progress.setProgress(share * 100));
			}
		});
		SwingUtilities.invokeLater(() -> {
			controller.setItems(found);
			controller.resetCounts();
			if (progress != null) {
				progress.setVisible(false);
			}
			controller.statusLabel.setText(Messages.get("scan.count", found.size(),
					controller.totalBytes / 1024.0 / 1024.0 / 1024.0));
			controller.statusLabel.setForeground(Theme.okColor);
			if (controller.window == null) {
				controller.totals.validateDestination();
				return;
			}
			MainWindow5 window = controller.window;
			window.hasScanResults = !found.isEmpty();
			window.outputSpaceRequired = controller.totalBytes;
			window.scanResultsPanel.setVisible(window.hasScanResults);
			window.updateStatus();
			window.validateOutput();
		});
	}

	private void countFiles() {
		List<File> files = window.fileList;
		long bytes = 0;
		for (int i = 0; i < files.size(); i++) {
			bytes += files.get(i).length();
			progress.accept((i + 1.0) / files.size());
		}
		long total = bytes;
		SwingUtilities.invokeLater(() -> {
			window.workerThread = null;
			window.hasFileList = !files.isEmpty();
			window.outputSpaceRequired += total;
			window.updateStatus();
			window.validateOutput();
		});
	}
}
