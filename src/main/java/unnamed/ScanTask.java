package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Scans the source folder of a {@link ConverterFrame} for the image entries of a {@link ScanMode}, in a
 * thread of its own, then hands them to the frame on the event thread. The frame's status shows how
 * many were found (in red when none).
 */
class ScanTask implements Runnable {

	private final ConverterFrame frame;
	private final File dir;
	private final ArrayList<FileEntry2> list;
	private final ScanMode mode;
	private final Component owner;
	private final ScanProgressFrame progressFrame;

	/**
	 * @param frame the frame that gets the entries
	 * @param dir   the folder to scan
	 * @param list  the list the entries are added to
	 * @param mode  which images to take
	 */
	ScanTask(ConverterFrame frame, File dir, ArrayList<FileEntry2> list, ScanMode mode) {
		this.frame = frame;
		this.dir = dir;
		this.list = list;
		this.mode = mode;
		this.owner = null;
		this.progressFrame = null;
	}

	/**
	 * @param owner         the window that shows a wait cursor during the scan
	 * @param progressFrame the frame that chooses the folder and shows the progress
	 */
	ScanTask(Component owner, ScanProgressFrame progressFrame) {
		this.frame = null;
		this.dir = null;
		this.list = null;
		this.mode = null;
		this.owner = owner;
		this.progressFrame = progressFrame;
	}

	@Override
	public void run() {
		if (progressFrame != null) {
			scanFolder();
			return;
		}
		try {
			for (FileEntry2 entry : FileScanner.scan(dir))
				if (mode == null || mode.accepts(entry))
					list.add(entry);
		} catch (RuntimeException e) {
			Log.logger.error("scan of " + dir + " failed: " + Log.describe(e));
		}
		SwingUtilities.invokeLater(() -> {
			frame.busy = false;
			boolean found = frame.loadItems(list, dir);
			frame.statusLabel.setText(String.valueOf(list.size()));
			frame.statusLabel.setForeground(found ? Color.DARK_GRAY : Color.RED);
		});
	}

	private void scanFolder() {
		File[] chosen = new File[1];
		try {
			SwingUtilities.invokeAndWait(() -> chosen[0] = progressFrame.chooseDirectory());
		} catch (InterruptedException | InvocationTargetException e) {
			Log.logger.error("choosing a folder failed: " + Log.describe(e));
			return;
		}
		if (chosen[0] == null)
			return;
		SwingUtilities.invokeLater(() -> {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressFrame.progressBar.setIndeterminate(true);
		});
		ArrayList<FileItem> items = new ArrayList<>();
		try {
			progressFrame.scanDirectory(chosen[0], items);
		} catch (RuntimeException e) {
			Log.logger.error("scan of " + chosen[0] + " failed: " + Log.describe(e));
		}
		SwingUtilities.invokeLater(() -> {
			owner.setCursor(Cursor.getDefaultCursor());
			progressFrame.progressBar.setIndeterminate(false);
			progressFrame.progressBar.setValue(progressFrame.progressBar.getMaximum());
			progressFrame.statusLabel.setText(String.valueOf(items.size()));
			progressFrame.statusLabel.setForeground(items.isEmpty() ? Color.RED : Color.DARK_GRAY);
		});
	}
}
