package unnamed;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Checks the rows of a table of files before they are worked on: a file that cannot be read fails, and rows
 * that clash on a new name or a position are marked; reports its progress (to a {@link ProgressPanel}).
 */
public class ProcessWorker extends SwingWorker<Void, Void> {

	private final FileTableModel3 table;
	private final ProgressPanel progress;
	private Runnable onDone;

	/**
	 * @param settings the conversion settings of the program
	 * @param table    the rows to check
	 * @param progress the panel that shows the check's message
	 */
	public ProcessWorker(Settings5 settings, FileTableModel3 table, ProgressPanel progress) {
		this.table = table;
		this.progress = progress;
	}

	/** Runs {@code onDone} on the event thread when the check ends. */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	@Override
	protected Void doInBackground() {
		int count = table.getRowCount();
		List<EntryRow> rows = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			EntryRow row = table.getRow(i);
			rows.add(row);
			if (!Files.isReadable(row.getPath())) {
				row.setStatus(RowStatus.ERROR.code());
				row.setComment(Messages.get("process.unreadable", row.getPath()));
			}
			setProgress((i + 1) * 100 / count);
		}
		EntryRow.findDuplicates(rows, null);
		EntryRow.findDuplicatePositions(rows, null);
		return null;
	}

	@Override
	protected void done() {
		progress.setMessage(Messages.get("process.count", table.getRowCount()));
		if (onDone != null) {
			onDone.run();
		}
	}
}
