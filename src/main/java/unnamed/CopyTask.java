package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Copies the files of a list of entries into the working folder, one after the other, and shows on a
 * {@link ProgressFrame} the name of each and the share done; without a window, the names go to its log when it is
 * verbose. A file that is already in the working folder stays; one that cannot be copied is logged and the next one
 * is taken.
 */
public class CopyTask implements Runnable {

	private final ProgressFrame frame;
	private final List<FileEntry2> entries;

	public CopyTask(ProgressFrame frame, List<FileEntry2> entries) {
		this.frame = frame;
		this.entries = entries;
	}

	@Override
	public void run() {
		Path target = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
		int done = 0;
		for (FileEntry2 entry : entries) {
			Path source = entry.getPath();
			if (source != null && !target.equals(source.toAbsolutePath().getParent())) {
				if (frame.frame != null || frame.verbose)
					frame.setStatus(source.toString());
				try {
					Files.copy(source, target.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.COPY_ATTRIBUTES);
				} catch (IOException e) {
					Log.logger.error(Log.describe(e));
				}
			}
			done++;
			int percent = done * 100 / entries.size();
			if (frame.frame != null)
				SwingUtilities.invokeLater(() -> frame.progressBar.setValue(percent));
		}
	}
}
