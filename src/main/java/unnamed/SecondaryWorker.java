package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Consumer;

/**
 * Moves the output of a job ({@link JobRunner#output}, taken by {@link JobRunner#prepare()}) into another folder,
 * keeping the files' places below the output folder, and tells how far it is.
 */
public class SecondaryWorker {

	private final JobRunner<?> job;
	private final Path target;
	private volatile float progress;
	private long stopwatch;

	/**
	 * @param job    the job whose output is moved
	 * @param target the folder it is moved to
	 */
	public SecondaryWorker(JobRunner<?> job, Path target) {
		this.job = job;
		this.target = target;
	}

	/**
	 * Moves the files one after the other, handing the share moved (percent) to {@code progress} and a line for each
	 * file that cannot be moved to {@code log}.
	 */
	public void run(Consumer<Float> progress, Consumer<String> log) {
		stopwatch = System.currentTimeMillis();
		List<Path> files = job.output.files;
		for (int i = 0; i < files.size(); i++) {
			Path file = files.get(i);
			Path moved = target.resolve(job.output.directory.relativize(file));
			try {
				Files.createDirectories(moved.getParent());
				Files.move(file, moved, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				log.accept(file + ": " + Log.describe(e));
			}
			this.progress = (i + 1) * 100f / files.size();
			progress.accept(this.progress);
		}
		this.progress = 100;
	}

	/** The share of the files moved, in percent. */
	public float getProgress() {
		return progress;
	}

	/** When the move started (ms). */
	public long getStopwatch() {
		return stopwatch;
	}
}
