package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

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
	}

	@Override
	public void run() {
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
}
