package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs the batch of a {@link ConverterFrame} over its entries, in a thread of its own: in the fourth
 * mode it numbers the entries from the given start ({@link ConverterFrame#processItem}), in the other
 * modes it converts each one ({@link ConverterFrame#convertItem}). The frame's progress bar and label
 * follow the entries done; the Start button comes back at the end.
 */
class BatchTask implements Runnable {

	private final ConverterFrame frame;
	private final int start;
	private final List<FileEntry2> list;

	/**
	 * @param frame the frame whose batch this is
	 * @param start the first number, in the numbering mode
	 * @param list  the entries, null for none
	 */
	BatchTask(ConverterFrame frame, int start, List<FileEntry2> list) {
		this.frame = frame;
		this.start = start;
		this.list = list;
	}

	@Override
	public void run() {
		List<FileEntry2> items = list == null ? List.of() : List.copyOf(list);
		boolean numbering = frame.fourthModeRadio.isSelected();
		frame.busy = true;
		frame.total = items.size();
		int step = start;
		int done = 0;
		int failed = 0;
		for (FileEntry2 item : items) {
			if (numbering)
				step = ConverterFrame.processItem(item, step);
			else if (!ConverterFrame.convertItem(item, frame.logConsumer))
				failed++;
			showProgress(++done, items.size());
		}
		if (failed > 0)
			Log.logger.warn(failed + " of " + items.size() + " entries failed");
		SwingUtilities.invokeLater(() -> {
			frame.busy = false;
			frame.progressBar.setValue(100);
			frame.startButton.setEnabled(true);
		});
	}

	private void showProgress(int done, int total) {
		SwingUtilities.invokeLater(() -> {
			frame.progressBar.setValue(100 * done / total);
			frame.progressLabel.setText(done + " / " + total);
		});
	}
}
