package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Scans a folder for a {@link FolderScanController} in a thread of its own: collects the files into the
 * controller's list while its progress bar shows how far the scan is, then (on the event thread) sorts them
 * into groups and totals their sizes ({@link FolderScanController#resetCounts()}), reports the count in the
 * status label and has the window check the destination's space again.
 */
public class ScanWorker extends Thread {

	private final FolderScanController controller;
	private final List<FileEntry2> items;
	private final File folder;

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
		setDaemon(true);
	}

	/** Starts the scan. */
	public void execute() {
		start();
	}

	@Override
	public void run() {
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
					controller.totals.totalBytes / 1024.0 / 1024.0 / 1024.0));
			controller.statusLabel.setForeground(Theme.okColor);
			controller.totals.validateDestination();
		});
	}
}
