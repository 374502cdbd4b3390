package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Copies the file of one row into the output folder under the row's new name, reporting its progress. A file
 * whose name does not match the name pattern (a glob such as "*.jpg", or "glob:..."/"regex:...") is skipped.
 */
public class RenameWorker extends SwingWorker<Boolean, Void> {

	private final EntryRow row;
	private final PropertyChangeListener rowListener;
	private final boolean overwrite;
	private final Path outputDir;
	private final String namePattern;
	private Runnable onDone;

	/**
	 * @param settings    the conversion settings of the program
	 * @param row         the row to copy
	 * @param rowListener told of the row's start ("state" STARTED) and end ("state" DONE)
	 * @param overwrite   whether a file already at the target is replaced (else the row fails)
	 * @param outputDir   the folder to copy into
	 * @param namePattern the pattern of the names to copy (blank for all)
	 */
	public RenameWorker(Settings5 settings, EntryRow row, PropertyChangeListener rowListener, boolean overwrite,
			Path outputDir, String namePattern) {
		this.row = row;
		this.rowListener = rowListener;
		this.overwrite = overwrite;
		this.outputDir = outputDir;
		this.namePattern = namePattern;
		row.setProgress(0);
	}

	/** Runs {@code onDone} on the event thread when the copy ends. */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	@Override
	protected Boolean doInBackground() throws IOException {
		rowListener.propertyChange(new PropertyChangeEvent(this, "state", null, StateValue.STARTED));
		if (namePattern != null && !namePattern.isBlank()) {
			PathMatcher m = FileSystems.getDefault()
					.getPathMatcher(namePattern.contains(":") ? namePattern : "glob:" + namePattern);
			if (!m.matches(row.getPath().getFileName())) {
				row.setComment(Messages.get("rename.nomatch", namePattern));
				return false;
			}
		}
		Path target = outputDir.resolve(row.getNewName());
		if (Files.exists(target) && !overwrite) {
			throw new IOException(Messages.get("rename.exists", target));
		}
		long size = Math.max(1, Files.size(row.getPath()));
		long done = 0;
		byte[] buffer = new byte[65536];
		try (InputStream in = Files.newInputStream(row.getPath()); OutputStream out = Files.newOutputStream(target)) {
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				setProgress((int) Math.min(100, done * 100 / size));
			}
		}
		setProgress(100);
		row.setComment(target.toString());
		return true;
	}

	@Override
	protected void done() {
		try {
			boolean copied = get();
			row.setResultCode(copied ? 1 : 0);
			row.setStatus(copied ? RowStatus.DONE.code() : RowStatus.READY.code());
			row.setStatus(Messages.get(copied ? "rename.copied" : "rename.skipped"));
		} catch (InterruptedException | ExecutionException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			Log.logger.error("cannot copy {}: {}", row.getPath(), cause.getMessage());
			row.setResultCode(0);
			row.setStatus(RowStatus.ERROR.code());
			row.setComment(cause.getMessage());
		}
		row.setProgress(100);
		rowListener.propertyChange(new PropertyChangeEvent(this, "state", StateValue.STARTED, StateValue.DONE));
		if (onDone != null) {
			onDone.run();
		}
	}
}
